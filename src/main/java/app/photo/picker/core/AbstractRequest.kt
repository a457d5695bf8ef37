package app.photo.picker.core

import java.io.File

object AbstractRequest {
    /** What the image loader loads for a photo's path: the file. */
    fun goodsList(path: String): File = File(path)
}
