package com.filter.camera.lite.puzzle

import android.graphics.Color
import android.graphics.RectF
import app.sticker.GraffitiItem
import com.filter.camera.lite.puzzle.template.grid.GridItem
import com.filter.camera.lite.puzzle.theme.ThemeItem

/**
 * The collage layouts offered for a number of photos: the grids first (rows and columns, then
 * stacked strips side by side and one above the other), then the themes. Each layout's id is its
 * place in the list, which the editor gets as "theme_id".
 */
object OnTabListener {
    private val THEME_COLORS = intArrayOf(Color.parseColor("#FFF8BBD0"), Color.parseColor("#FF263238"))

    @JvmStatic
    fun getItems(count: Int): List<GraffitiItem> {
        if (count < 1) return emptyList()
        val shapes = LinkedHashMap<String, List<RectF>>()
        for (cells in listOf(grid(count), strips(count, true), strips(count, false))) {
            shapes.getOrPut(cells.joinToString { "${it.left},${it.top},${it.right},${it.bottom}" }) { cells }
        }
        val items = ArrayList<GraffitiItem>()
        for (cells in shapes.values) items.add(GridItem(items.size, cells))
        for (color in THEME_COLORS) items.add(ThemeItem(items.size, grid(count), color))
        return items
    }

    /** Rows of up to ceil(sqrt(count)) cells; the last row shares its width among fewer cells. */
    private fun grid(count: Int): List<RectF> {
        val columns = Math.ceil(Math.sqrt(count.toDouble())).toInt()
        val rows = (count + columns - 1) / columns
        val cells = ArrayList<RectF>()
        for (row in 0 until rows) {
            val inRow = minOf(columns, count - row * columns)
            for (col in 0 until inRow) {
                cells.add(RectF(col / inRow.toFloat(), row / rows.toFloat(), (col + 1) / inRow.toFloat(), (row + 1) / rows.toFloat()))
            }
        }
        return cells
    }

    private fun strips(count: Int, vertical: Boolean): List<RectF> = (0 until count).map {
        val a = it / count.toFloat()
        val b = (it + 1) / count.toFloat()
        if (vertical) RectF(a, 0f, b, 1f) else RectF(0f, a, 1f, b)
    }
}
