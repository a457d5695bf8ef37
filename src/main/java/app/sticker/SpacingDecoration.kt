/*
 * Adds horizontal spacing before the first RecyclerView item and after the last, leaving inner
 * items unchanged.
 */
package app.sticker

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)

        // With five items, position 0 gets left spacing and position 4 right; a lone item gets
        // only left.
        if (position == 0) {
            outRect.left = spacing
        } else {
            val adapter = parent.adapter
            if (adapter != null && position + 1 == adapter.itemCount) {
                outRect.right = spacing
            }
        }
    }
}
