/*
 * Keeps registered online filters by id and downloads one through a single lazily created
 * ResourceDownloader into the 1600000 material folder. When the zip arrives, it is unpacked beside
 * it into filter_<id>, the filter's onLineFilterPath is set, and the listener gets the config and
 * filter files. A failed download or unpack ends with onComplete only.
 */
package com.filters.lib.core.online.download

import android.content.Context
import com.loader.download.DownloadTask
import com.studio.app.feature.store.download.DownloadListener
import com.studio.app.feature.store.download.ResourceDownloader
import java.io.File
import java.util.zip.ZipFile

/** Online filters by id: fetches a filter zip and unpacks its config and filter files. */
object FilterManager {
    const val FILTER_TYPE = 1600000

    class Filter(val id: Int, val url: String) {
        var onLineFilterPath: String? = null
    }

    private val filters = HashMap<Int, Filter>()
    private var downloader: ResourceDownloader? = null

    @JvmStatic
    fun register(filter: Filter) {
        // Registering an id again replaces the earlier filter.
        filters[filter.id] = filter
    }

    @JvmStatic
    fun getFilter(id: Int): Filter? = filters[id]

    @JvmStatic
    fun start(context: Context, filter: Filter, listener: FilterDownloadListener) {
        // The downloader is created on the first start and reused after that.
        val loader = downloader ?: ResourceDownloader().also { downloader = it }
        loader.download(filter.url, "filter_${filter.id}", FILTER_TYPE, object : DownloadListener {
            override fun onStart(task: DownloadTask) = listener.onStart(task)
            override fun onProgress(key: Int) = listener.onProgress(key)
            override fun onError(task: DownloadTask) = listener.onComplete()
            override fun onComplete(task: DownloadTask) {
                val zip = File(task.targetFilePath)
                // For filter 7 the zip is material/1600000/filter_7.zip, and unpacking goes to the
                // sibling folder filter_7.
                val dir = File(zip.parentFile, "filter_${filter.id}")
                val files = unpack(zip, dir)
                if (files == null) {
                    listener.onComplete()
                    return
                }
                filter.onLineFilterPath = dir.absolutePath
                listener.onProgress(files.first, files.second)
            }
        })
    }

    /** Unpacks the zip; gives its .json config and the first other file, or null. */
    private fun unpack(zip: File, dir: File): Pair<File, File>? = try {
        dir.mkdirs()
        ZipFile(zip).use { z ->
            for (e in z.entries()) {
                val out = File(dir, e.name)
                // Entries whose canonical path lies outside dir are skipped, as are directory
                // entries; the folders come from mkdirs on each file's parent.
                if (!out.canonicalPath.startsWith(dir.canonicalPath) || e.isDirectory) continue
                out.parentFile?.mkdirs()
                z.getInputStream(e).use { input -> out.outputStream().use { input.copyTo(it) } }
            }
        }
        val all = dir.walkTopDown().filter { it.isFile }.toList()
        val config = all.firstOrNull { it.name.endsWith(".json") }
        // The body is the first file in walk order that is not the config; with a lone .json file,
        // or no .json file at all, the result is null.
        val body = all.firstOrNull { it != config }
        if (config != null && body != null) config to body else null
    } catch (e: java.io.IOException) {
        null
    }
}
