/*
 * Downloads a store item into the 800000 folder. On success, it records in DownloadRecordDao the
 * item id, the saved file path and the page it came from, then passes onComplete on; other events
 * pass straight through.
 */
package com.studio.app.feature.store.util

import android.content.Context
import com.loader.download.DownloadTask
import com.storage.data.db.download.record.DownloadRecordDao
import com.studio.app.feature.store.bean.model.material.ResourceItem
import com.studio.app.feature.store.download.DownloadListener
import com.studio.app.feature.store.download.ResourceDownloader

/** Downloads a store item and records where it landed, so the next lookup finds it. */
class StoreItemDownloader(private val downloader: ResourceDownloader = ResourceDownloader()) {

    fun start(context: Context, item: ResourceItem, from: String, listener: DownloadListener) {
        // For a url ending in a/b/sticker_12.zip, the name is sticker_12; a url ending with a
        // slash gives an empty name, so the item id is used.
        val name = item.url.substringAfterLast('/').substringBeforeLast('.')
        downloader.download(item.url, name.ifEmpty { item.id }, STORE_TYPE, object : DownloadListener {
            override fun onStart(task: DownloadTask) = listener.onStart(task)
            override fun onProgress(key: Int) = listener.onProgress(key)
            override fun onError(task: DownloadTask) = listener.onError(task)
            override fun onComplete(task: DownloadTask) {
                DownloadRecordDao.save(context, item.id, task.targetFilePath, from)
                listener.onComplete(task)
            }
        })
    }

    companion object {
        const val STORE_TYPE = 800000
    }
}
