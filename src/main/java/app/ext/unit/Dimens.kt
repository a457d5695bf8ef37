package app.ext.unit

import android.view.View

/** Density-independent pixels to pixels. */
fun View.dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
