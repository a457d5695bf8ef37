/*
 * Turns sizes in dp into pixels using the screen's density.
 */
package app.camera.main.common

import android.content.Context

/** Density-independent sizes in pixels. */
object DimenUtil {
    /**
     * For example, 16 dp at density 2.0 gives 32.0 px; the result is not rounded.
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density
}
