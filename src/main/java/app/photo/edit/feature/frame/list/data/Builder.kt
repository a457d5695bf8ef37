/*
 * Keeps its own copy of the frame list, replaced wholesale by updateData, and redraws every cell
 * on each data or selection change. Cells are plain square text views 64 dp on a side. A click
 * reports the view and the holder's current adapter position to the listener set with
 * setOnItemClickListener.
 */
package app.photo.edit.feature.frame.list.data

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The frame strip's adapter: one square cell per frame with its name, the download progress while
 * one runs, and the selected frame (by frame id) highlighted.
 */
class Builder : RecyclerView.Adapter<Builder.Holder>() {
    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    private val items = mutableListOf<FrameItem>()
    /**
     * Holds a frame id, not a position; -1 highlights nothing unless some frame has that id.
     */
    private var selectedId = -1
    private var clickListener: ((View, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        clickListener = listener
    }

    fun getData(position: Int): FrameItem? = items.getOrNull(position)

    fun updateData(list: List<FrameItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Takes a frame id despite its name; the cell whose item has this id turns green.
     */
    fun setSelectedIndex(frameId: Int) {
        selectedId = frameId
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val size = (64 * parent.resources.displayMetrics.density).toInt()
        val text = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(size, size)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
        }
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // A running download shows its percent, so progress 42 shows "42%"; otherwise the cell
        // shows the name and the id.
        holder.text.text = if (item.progress >= 0) "${item.progress}%" else "${item.name} ${item.id}"
        holder.text.setBackgroundColor(if (item.id == selectedId) 0xFF2E7D32.toInt() else 0xFF444444.toInt())
        holder.text.setOnClickListener { clickListener?.invoke(it, holder.bindingAdapterPosition) }
    }
}
