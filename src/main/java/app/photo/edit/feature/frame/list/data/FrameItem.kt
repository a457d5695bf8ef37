package app.photo.edit.feature.frame.list.data

import app.common.feature.ui.frame.model.data.AppConfig
import java.io.File

/**
 * A frame of the frame list: its group, name, where its zip is on the server and its image on
 * the phone once downloaded, the download progress (-1 when none runs), and from its config the
 * type and the border, cut and tile sizes the preview cuts it by.
 */
class FrameItem(
    id: Int,
    val groupId: Int,
    val name: String,
    val url: String,
    path: String?
) : AppConfig() {
    var progress = -1
    var type = 0
    var ready = false

    init {
        this.id = id
        this.path = path
    }

    var borderSize: IntArray
        get() = padding
        set(value) {
            padding = value
        }

    var cutPosition: IntArray
        get() = cuts
        set(value) {
            cuts = value
        }

    var tileSize: IntArray
        get() = sizes
        set(value) {
            sizes = value
        }

    val isDownloaded: Boolean
        get() = path?.let { File(it).exists() } ?: false

    /** Four sizes each, and the image file known. */
    val isValid: Boolean
        get() = path != null && borderSize.size == 4 && cutPosition.size == 4 && tileSize.size == 4
}
