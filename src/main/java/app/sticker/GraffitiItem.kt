package app.sticker

import android.graphics.Color
import android.graphics.RectF

/**
 * A collage layout: the cells that the photos fill, each given in the board's unit square, and
 * the colour of the frame between them. `isPermanent` is the number of pieces it holds.
 */
abstract class GraffitiItem(val cells: List<RectF>) {
    val isPermanent: Int get() = cells.size

    open val frameColor: Int get() = Color.WHITE
}
