/*
 * Shows the list it was given, held by reference, as 64 dp centre-cropped thumbnails, each with a
 * 20 dp cross at its top end corner. A tap on the cross only reports the row's current place to
 * the listener. This adapter neither changes the list nor redraws.
 */
package com.filter.camera.lite.puzzle.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The strip of chosen photos; the cross on a thumbnail hands its place to the remove listener. */
class AdSlot(private val context: Context, private val bitmaps: List<Bitmap>) : RecyclerView.Adapter<AdSlot.Holder>() {
    private var removeListener: ((Int) -> Unit)? = null

    fun setRemoveListener(listener: (Int) -> Unit) {
        removeListener = listener
    }

    override fun getItemCount(): Int = bitmaps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val density = context.resources.displayMetrics.density
        val size = (density * 64).toInt()
        val frame = FrameLayout(context)
        // Only a right margin, so a 6 dp gap follows every thumbnail, the last one too.
        frame.layoutParams = RecyclerView.LayoutParams(size, size).apply { rightMargin = (density * 6).toInt() }
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        frame.addView(image, FrameLayout.LayoutParams(-1, -1))
        val remove = TextView(context)
        remove.text = "×"
        remove.gravity = Gravity.CENTER
        remove.setTextColor(Color.WHITE)
        remove.setBackgroundColor(Color.parseColor("#99000000"))
        val cross = (density * 20).toInt()
        frame.addView(remove, FrameLayout.LayoutParams(cross, cross, Gravity.TOP or Gravity.END))
        return Holder(frame, image, remove)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.image.setImageBitmap(bitmaps[position])
        // Read at tap time so it follows earlier removals. A row on its way out gives NO_POSITION
        // (-1), which is passed on as it is, so listeners must allow for it.
        holder.remove.setOnClickListener { removeListener?.invoke(holder.bindingAdapterPosition) }
    }

    class Holder(itemView: ViewGroup, val image: ImageView, val remove: TextView) : RecyclerView.ViewHolder(itemView)
}
