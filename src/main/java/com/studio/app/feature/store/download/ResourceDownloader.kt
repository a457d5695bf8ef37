/*
 * Hands a url to the system downloader and, once that request is reported done, moves the file
 * into the material folder and tells the listener. Each call adds one reporter, which removes
 * itself after the first result for its id.
 */
package com.studio.app.feature.store.download

import android.content.Context
import app.download.helper.CacheManager
import app.download.helper.SystemDownloader
import com.loader.download.DownloadTask
import com.studio.app.feature.store.util.getDownloadFilePath
import lib.context.core.AppContextHolder
import java.io.File

/**
 * Fetches a material zip through the system downloader and moves it to
 * getDownloadFilePath(type)/name.zip, where the material caches look for it.
 */
class ResourceDownloader(private val request: SystemDownloader = SystemDownloader()) {

    fun download(url: String, name: String, type: Int, listener: DownloadListener) {
        val context: Context = AppContextHolder.getContext()
        val target = File(getDownloadFilePath(context, type), "$name.zip")
        // The system downloader gets a name prefixed with the type, e.g. 800000-b.zip for type
        // 800000 and name b, while the kept file is b.zip.
        val fileName = "$type-$name.zip"
        var task = DownloadTask(0, url, target.absolutePath)
        val reporter = object : CacheManager.DownloadListener() {
            override fun onDownloadComplete(requestId: Long, downloadFilePath: String?) {
                // Reports for other requests are ignored; task is reassigned below with the
                // enqueued id, and this check reads the current value.
                if (requestId.toInt() != task.id) return
                request.removeReporter(this)
                val file = downloadFilePath?.let { File(it) }
                // Success needs the file at target: already there, renamed to it, or else copied
                // over it with overwrite.
                if (file != null && file.exists() && (file == target || file.renameTo(target) ||
                            file.copyTo(target, true).exists())) {
                    listener.onProgress(100)
                    listener.onComplete(task)
                } else {
                    listener.onError(task)
                }
            }

            override fun onDownloadFailed(requestId: Long, reason: String?) {
                if (requestId.toInt() != task.id) return
                request.removeReporter(this)
                listener.onError(task)
            }
        }
        request.addReporter(reporter)
        // A RuntimeException from enqueue becomes -1, which is handled like any negative id: the
        // reporter is removed and onError gets a task with that id.
        val id = try {
            request.enqueue(context, url, fileName, null, false, true)
        } catch (e: RuntimeException) {
            -1L
        }
        task = DownloadTask(id.toInt(), url, target.absolutePath)
        if (id < 0) {
            request.removeReporter(reporter)
            listener.onError(task)
            return
        }
        listener.onStart(task)
    }
}
