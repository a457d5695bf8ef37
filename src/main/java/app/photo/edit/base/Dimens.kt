package app.photo.edit.base

import android.content.Context

/** Density-independent pixels to pixels. */
fun Context.items(dp: Float): Float = dp * resources.displayMetrics.density
