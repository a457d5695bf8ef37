package app.download.core

import java.io.File

/** One download: where from and the file it is written to. */
class DownloadTask(val url: String, val file: File) {
    @Volatile
    var cancelled = false
}
