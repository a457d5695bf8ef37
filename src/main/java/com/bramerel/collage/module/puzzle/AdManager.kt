/*
 * Gives every item half of a 6 dp space on each side, so neighbours sit one full space apart; at
 * density 3 that is 9 px a side.
 */
package com.bramerel.collage.module.puzzle

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The space between the items of a horizontal list. */
class AdManager(context: Context) : RecyclerView.ItemDecoration() {
    private val space = (context.resources.displayMetrics.density * 6).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space / 2, 0, space / 2, 0)
    }
}
