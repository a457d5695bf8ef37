package com.filter.camera.lite.puzzle.theme

import android.graphics.RectF
import app.sticker.GraffitiItem

/** A themed layout of the collage (editor type 1): the grid's cells on a coloured frame. */
class ThemeItem(val themeId: Int, cells: List<RectF>, override val frameColor: Int) : GraffitiItem(cells)
