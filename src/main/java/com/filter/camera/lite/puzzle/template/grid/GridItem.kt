package com.filter.camera.lite.puzzle.template.grid

import android.graphics.RectF
import app.sticker.GraffitiItem
import photo.adapter.PhotoLoader

/** A plain grid layout of the collage (editor type 0). */
class GridItem(private val id: Int, cells: List<RectF>) : GraffitiItem(cells), PhotoLoader {
    override fun getId(): Int = id
}
