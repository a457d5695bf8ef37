/*
 * Copies the layouts and photos it is given and builds an 80 dp square cell with a disabled
 * PuzzleView for each layout. It fills that board's cells from the photo list, and a tap reports
 * the layout and its current place to the listener.
 */
package com.bramerel.collage.module.puzzle

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.sticker.GraffitiItem
import com.filter.camera.lite.puzzle.PuzzleView

/** The row of collage layouts, each drawn with the chosen photos; a tap hands on the layout and its place. */
class PhotoListAdapter : RecyclerView.Adapter<PhotoListAdapter.LayoutHolder>() {
    private val layouts = ArrayList<GraffitiItem>()
    private val bitmaps = ArrayList<Bitmap>()
    private var clickListener: ((GraffitiItem, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (GraffitiItem, Int) -> Unit) {
        clickListener = listener
    }

    fun updateBitmaps(items: List<GraffitiItem>, pictures: List<Bitmap>) {
        layouts.clear()
        layouts.addAll(items)
        bitmaps.clear()
        bitmaps.addAll(pictures)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = layouts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LayoutHolder {
        val size = (parent.resources.displayMetrics.density * 80).toInt()
        val frame = FrameLayout(parent.context)
        frame.layoutParams = RecyclerView.LayoutParams(size, size)
        val board = PuzzleView(parent.context)
        // Disabled, the board gives up touches, so the frame's click listener gets the tap.
        board.isEnabled = false
        frame.addView(board, FrameLayout.LayoutParams(-1, -1))
        return LayoutHolder(frame, board)
    }

    override fun onBindViewHolder(holder: LayoutHolder, position: Int) {
        val item = layouts[position]
        holder.board.setLayout(item)
        // Photos repeat in turn when a layout has more cells than photos: 2 photos over 4 cells
        // give 0,1,0,1. With no photos every cell gets null and shows empty.
        holder.board.setBitmaps(item.cells.indices.map { if (bitmaps.isEmpty()) null else bitmaps[it % bitmaps.size] })
        holder.itemView.setOnClickListener {
            // Read at tap time so a list changed since binding still reports the right item;
            // NO_POSITION means the row is leaving, and the tap is dropped.
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) clickListener?.invoke(layouts[index], index)
        }
    }

    class LayoutHolder(itemView: ViewGroup, val board: PuzzleView) : RecyclerView.ViewHolder(itemView)
}
