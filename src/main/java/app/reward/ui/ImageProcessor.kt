package app.reward.ui

import app.reward.ui.process.AbsGeneralImageProcess

/** What the face-check steps (process/) work with: the picture helpers and a process's request id. */
object ImageProcessor {
    var imageOps: SaveLocationDialog? = TrickImages.INSTANCE

    /** The request id of a process's options: the sum of the option flags it asks for. */
    fun encode(options: Set<AbsGeneralImageProcess.Option>): Int = options.sumOf { it.flag }
}
