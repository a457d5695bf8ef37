/*
 * Gets FilterManager's download events; the file-pair onProgress carries the unpacked result,
 * while onComplete alone also means failure.
 */
package com.filters.lib.core.online.download

import com.loader.download.DownloadTask
import java.io.File

/** Progress of one online filter download. */
abstract class FilterDownloadListener {
    var lastUpdate: Long = 0
    var downloadType: String = ""

    abstract fun onStart(task: DownloadTask)
    abstract fun onProgress(progress: Int)
    abstract fun onProgress(configFile: File, filterFile: File)
    abstract fun onComplete()
}
