/*
 * Stages of a material download; ResourceDownloader sends onProgress(100) just before onComplete.
 */
package com.studio.app.feature.store.download

import com.loader.download.DownloadTask

interface DownloadListener {
    fun onStart(task: DownloadTask)
    fun onProgress(key: Int)
    fun onComplete(task: DownloadTask)
    fun onError(task: DownloadTask)
}
