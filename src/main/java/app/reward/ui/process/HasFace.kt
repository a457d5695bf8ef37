/*
 * Checks bitmap validity through ImageProcessor, returning false when imageOps is null.
 */
package app.reward.ui.process

import android.graphics.Bitmap
import app.reward.ui.ImageProcessor

suspend fun hasFace(bmp: Bitmap): Boolean = with(ImageProcessor) {
    imageOps?.isBitmapValid(bmp) ?: false
}
