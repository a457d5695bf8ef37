/*
 * Holds the frame, start time and source set before a download, and receives start, progress,
 * success, error and cancel calls. Only onError has an empty default; every other callback must be
 * written by a subclass.
 */
package app.photo.edit.feature.frame.list.data

import app.download.core.DownloadTask
import java.io.File

/** Hears one frame's download; the repository hands it the frame before it starts. */
abstract class FrameDownloadListener {
    private var frame: FrameItem? = null
    private var startTime = 0L
    private var source: String? = null

    fun getFrame(): FrameItem? = frame

    fun setFrame(frame: FrameItem) {
        this.frame = frame
    }

    fun setStartTime(time: Long) {
        startTime = time
    }

    fun setSource(source: String) {
        this.source = source
    }

    abstract fun onStart(task: DownloadTask)
    abstract fun onProgress(progress: Int)
    abstract fun onSuccess(configFile: File, frameFile: File)
    open fun onError(task: DownloadTask) {}
    abstract fun onCancel()
}
