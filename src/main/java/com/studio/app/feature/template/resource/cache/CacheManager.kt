package com.studio.app.feature.template.resource.cache

import android.content.Context
import android.text.TextUtils
import java.io.File
import com.filters.lib.core.online.download.FilterDownloadListener
import com.filters.lib.core.online.download.FilterManager
import com.loader.download.DownloadTask
import com.storage.data.db.download.record.DownloadRecordDao
import com.studio.app.feature.common.DownloadGuard
import com.studio.app.feature.editor.template.data.TemplateData
import com.studio.app.feature.editor.template.data.TemplateDataParser
import com.studio.app.feature.effects.resource.util.EffectPathUtils
import com.studio.app.feature.project.FilterRef
import com.studio.app.feature.store.bean.model.material.ResourceItem
import com.studio.app.feature.store.bean.model.material.TemplateType
import com.studio.app.feature.store.download.DownloadListener
import com.studio.app.feature.store.download.ResourceDownloader
import com.studio.app.feature.store.util.StoreItemDownloader
import com.studio.app.feature.store.util.getDownloadFilePath
import com.studio.app.utils.file.FileUtils

import lib.context.core.AppContextHolder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class CacheManager {

    /**
     * Starts as DONE; a run moves through DOWNLOAD_TEMPLATE, UNZIPPING and DOWNLOAD_RESOURCE and
     * ends at DONE or FAILED.
     */
    private var state: State = State.DONE
    /**
     * Item of the current run, set by download and attached to the parsed TemplateData; reset uses
     * its url to find the zip to delete.
     */
    private var template: ResourceItem? = null
    /**
     * Id of the most recently started resource download task.
     */
    private var taskId = 0
    /**
     * Parsed template data of the current run; null before parsing, after a failed parse and after
     * reset.
     */
    var goodsList: TemplateData? = null
    /**
     * Resources still missing locally, filled by clearListener and consumed in order by retryPoll.
     */
    private val toDownloadSticker: ArrayList<ResourceItem> = ArrayList()
    /**
     * Retries spent on the current step; checked against maxRetries and set back to 0 when a step
     * succeeds or is skipped.
     */
    private var pollCount = 0
    private var downloadIndex = 0
    private var downloadGuard: DownloadGuard? = null
    private var callback: DownloadCallback? = null
    /**
     * Main-thread scope created on first use; unzip launches into it with the IO dispatcher, and
     * startTask hands it out.
     */
    private val scope: CoroutineScope by lazy {
        MainScope()
    }
    private val downloader by lazy {
        ResourceDownloader()
    }
    /**
     * With a value of 1 each step gets one retry: a failure at pollCount 0 raises it to 1 and
     * retries, and a second failure gives up.
     */
    private val maxRetries = 1

    /**
     * Builds the download queue from parsed data without touching the network; resources already
     * known locally get their path filled in instead of being queued. Filter ids pass through a
     * shared set, so a filter referenced in several places is queued once, as a permanent
     * ResourceItem whose id is the filter id as text. Only the first item of each list is looked
     * at.
     */
    fun clearListener(
        context: Context,
        manager: TemplateData?
    ) {

        // Returning on null leaves the previous queue and index untouched.
        if (manager == null) return
        downloadIndex = 0
        toDownloadSticker.clear()
        // A download record with a name supplies the local path; without one the handler is queued
        // only if it has no path yet.
        manager.content?.handler?.let { res ->
            val entry = DownloadRecordDao.find(context, res.id)
            if (entry == null || entry.name == null) {
                if (TextUtils.isEmpty(res.path)) {
                    toDownloadSticker.add(res)
                }
            } else {
                val name = entry.name
                res.path = name ?: ""
            }
        }
        val set = mutableSetOf<Int>()
        if (!manager.content.items.isNullOrEmpty()) {
            addItem(manager.content.items[0], set)
        }

        if (!manager.content.groups.isNullOrEmpty()) {
            val group = manager.content.groups[0]
            if (!group.items.isNullOrEmpty()) {
                addItem(group.items[0], set)
            }
        }


        manager.list?.let { encrypt ->
            for (bean in encrypt) {
                if (!bean.items.isNullOrEmpty()) {
                    bean.items[0].id.let {
                        // Queued only when FilterManager knows the filter but it has no online
                        // filter path; set.add returns false for an id already queued.
                        val filter = FilterManager.getFilter(it)
                        if (filter != null && filter.onLineFilterPath.isNullOrEmpty()) {
                            if (set.add(it)) {
                                toDownloadSticker.add(ResourceItem("$it", true))
                            }

                        }
                    }
                }
                if (!bean.extras.isNullOrEmpty()) {
                    val tmp = bean.extras[0]
                    if (!tmp.items.isNullOrEmpty()) {
                        addItem(tmp.items[0], set)
                    }
                }
                val res = bean.task
                // Tasks missing an id or url are skipped, not queued.
                if (res == null || TextUtils.isEmpty(res.id) || TextUtils.isEmpty(res.url)) continue
                // Effects and masks are found by the local path derived from their url rather than
                // by a download record.
                if (res.type == TemplateType.EFFECTS || res.type == TemplateType.MASK) {
                    val file = File(
                        EffectPathUtils.getLocalPath(res.url)
                    )
                    if (file.exists()) {
                        res.path =
                            file.absolutePath
                    } else {
                        toDownloadSticker.add(res)
                    }
                } else {
                    // Same record lookup as for the handler above.
                    val entry = DownloadRecordDao.find(context, res.id)
                    if (entry == null || entry.name == null) {
                        if (TextUtils.isEmpty(res.path)) {
                            toDownloadSticker.add(res)
                        }
                    } else if (entry.name != null) {
                        res.path = entry.name!!
                    }
                }
            }
        }
    }

    /**
     * Applies the same rule as the inline check in clearListener: the filter must exist in
     * FilterManager with an empty online path, and its id must not be in set yet.
     */
    private fun addItem(item: FilterRef?, set: MutableSet<Int>) {

        if (item != null) {
            val id = item.id
            val tmp = FilterManager.getFilter(id)
            // When getFilter returns null the safe call gives null, isNullOrEmpty is true, so this
            // line passes and the null check below returns instead.
            if (!tmp?.onLineFilterPath.isNullOrEmpty()) return
            if (tmp == null) return
            if (set.add(id)) {
                toDownloadSticker.add(ResourceItem("$id", true))
            }
        }
    }

    /**
     * Retries the template step: with maxRetries 1 the first call raises pollCount from 0 to 1 and
     * calls download again; a later call marks the run FAILED and reports onError.
     */
    private fun prepare(context: Context, item: ResourceItem) {
        if (pollCount < maxRetries) {
            pollCount++
            download(context, item)
        } else {
            state = State.FAILED
            callback?.onError()
        }
    }

    /**
     * Lets callers launch into or cancel the same scope that unzip uses.
     */
    fun startTask(): CoroutineScope {

        return scope
    }

    // 在 IO 调度器上处理 zip
    fun unzip(
        zipPath: String,
        init: Boolean,
        onLine: ((decrypted: String) -> Unit)?,
        onError: (() -> Unit)?
    ) {
        // The callback receives zipPath itself and runs on an IO thread, so the parsing, state
        // changes and callbacks it triggers start off the main thread.
        scope.launch(Dispatchers.IO) {
            onLine?.invoke(zipPath)
        }
    }

    // 资源保存名称 zip 相对路径转路径名称
    private fun zipName(relative: String): String {
        // For example a url ending in a/b/pack.zip maps to pack.zip inside defaultPath().
        return baseName(relative) + ".zip"
    }

    // 本地 zip 是否已存在且 md5 一致
    fun isTemplateCached(item: ResourceItem?): Boolean {
        var cached = false
        if (item == null) return false
        val url = item.url
        // Only urls starting with http count; anything else is reported as not cached.
        if (!url.isBlank() && url.startsWith("http")) {
            val file = File(zipName(url))
            if (file.exists()) {
                // Without an md5 on the item, any existing file counts as cached.
                cached = if (!TextUtils.isEmpty(item.md5)) {
                    val tag = FileUtils.md5(file)
                    (tag ?: "") == item.md5
                } else {
                    true
                }
            }
        }
        return cached
    }


    // 路径转 zip文件名
    private fun baseName(relative: String): String {
        return defaultPath() + File.separator + fileName(relative)
    }

    // 默认本地路径
    private fun defaultPath(): String {
        // Uses the same 700000 key that download passes to the template downloader.
        return getDownloadFilePath(
            AppContextHolder.getContext(),
            700000
        )
    }

    // 相对路径转 zip文件名
    private fun fileName(relative: String): String {
        // Takes the text between the last "/" and the last "."; for a/b/pack.zip that is pack.
        // Blank input is returned unchanged.
        return relative.let {
            if (!it.isBlank()) it.substring(
                it.lastIndexOf("/") + 1,
                it.lastIndexOf(".")
            ) else it
        }
    }

    fun setState(newState: State) {
        state = newState
    }

    fun getState(): State {
        return state
    }

    /**
     * Returns the lazily created downloader used by both the template download and the effect or
     * mask downloads.
     */
    private fun downloadNow(): ResourceDownloader {
        return downloader
    }

    /**
     * Entry point of a run, re-entered after the template zip finishes downloading and by prepare
     * on retry. When the guard says to skip, or path and url are both blank, it returns with no
     * callback.
     */
    fun download(context: Context, t: ResourceItem) {
        val guard = downloadGuard ?: DownloadGuard().also { downloadGuard = it }

        if (guard.shouldSkip(context)) return
        this.template = t

        // A preset path skips the url handling and goes straight to unzipFile.
        if (!t.path.isBlank()) {
            unzipFile(context, t.path)
        } else {
            val url = t.url
            if (url.isBlank()) {
                return
            }
            val file = File(zipName(url))
            if (file.exists()) {
                val tag = FileUtils.md5(file)
                // A hash mismatch deletes the file and retries through prepare; with no md5 on the
                // item the check is skipped.
                if (!TextUtils.isEmpty(t.md5) && (tag ?: "") != t.md5) {
                    file.delete()
                    prepare(context, t)
                    return
                }
                // A valid zip resets the retry count, so the resource steps start with a full
                // retry.
                pollCount = 0
                state = State.UNZIPPING
                callback?.onProgress(1, 1)
                val filePath: String = file.absolutePath
                unzip(filePath, false, { unzipped ->
                    state = State.DOWNLOAD_RESOURCE
                    // Same parse and queue steps as in unzipFile.
                    goodsList = TemplateDataParser.parse(unzipped)
                    goodsList?.template = template
                    if (goodsList == null) {
                        callback?.onError()
                        return@unzip
                    }

                    // Data already marked done finishes without scanning for resources.
                    if (goodsList!!.done) {
                        state = State.DONE
                        callback?.onSuccess()
                        return@unzip
                    }

                    clearListener(context, goodsList)

                    if (toDownloadSticker.size > 0) {
                        downloadIndex = 0
                        retryPoll(context)
                    } else {
                        state = State.DONE
                        callback?.onSuccess()
                    }
                }) {
                    state = State.FAILED
                    callback?.onError()
                }
                return
            }


            // 下载打包资源.zip包
            state = State.DOWNLOAD_TEMPLATE
            // The downloader gets only the base name of the url, for example pack for
            // a/b/pack.zip; onComplete re-enters download, which then looks for the file under
            // zipName(url).
            downloadNow().download(
                url,
                fileName(url),
                700000,
                object : DownloadListener {
                    override fun onComplete(task: DownloadTask) {
                        task.targetFilePath
                        // Calling download again sends the fresh file through the md5 check and
                        // unzip branch above.
                        download(context, t)
                    }

                    override fun onStart(task: DownloadTask) {
                        callback?.onProgress(1, 1)
                    }

                    override fun onError(task: DownloadTask) {
                        // Download failures share one retry budget with md5 mismatches through
                        // prepare.
                        prepare(context, t)
                    }

                    override fun onProgress(key: Int) {
                        callback?.onProgress(key)
                    }
                })
        }


    }

    fun retryPoll(context: Context) {
        if (downloadIndex >= toDownloadSticker.size) {
            state = State.DONE
            callback?.onSuccess()
            return
        }
        val current = toDownloadSticker[downloadIndex]
        // Permanent items are the filters queued by clearListener; their id text is parsed back to
        // an Int for FilterManager.
        if (current.isPermanent) {
            val job = FilterManager.getFilter(current.id.toInt())
            job?.let {
                FilterManager.start(context, it, object : FilterDownloadListener() {
                    // onComplete repeats the same filter once before moving on, while the
                    // onProgress overload below that receives the two files advances at once.
                    override fun onComplete() {
                        if (pollCount < maxRetries) {
                            pollCount += 1
                        } else {
                            downloadIndex += 1
                            pollCount = 0
                        }
                        retryPoll(context)
                    }

                    override fun onStart(task: DownloadTask) {
                        lastUpdate = System.currentTimeMillis()
                        downloadType = "template"
                        callback?.onProgress(downloadIndex, toDownloadSticker.size)
                        taskId = task.id
                    }

                    override fun onProgress(configFile: File, filterFile: File) {
                        downloadIndex += 1
                        pollCount = 0
                        retryPoll(context)
                    }

                    override fun onProgress(progress: Int) {}
                })
            }
            return
        }
        if (current.type == TemplateType.EFFECTS || current.type == TemplateType.MASK) {

            downloadNow().download(
                current.url,
                fileName(current.url),
                if (current.type == TemplateType.EFFECTS) 1610000 else 1620000,
                object : DownloadListener {

                    override fun onComplete(task: DownloadTask) {

                        val targetFilePath: String = task.targetFilePath
                        // For queued resources other than filters, the queue holds the very
                        // objects inside goodsList, so setting done and path here updates the
                        // parsed data.
                        current.done = true
                        current.path = targetFilePath
                        downloadIndex += 1
                        pollCount = 0
                        retryPoll(context)
                    }
                    override fun onError(task: DownloadTask) {
                        if (pollCount < maxRetries) {
                            pollCount += 1
                        } else {
                            downloadIndex += 1
                            pollCount = 0
                        }
                        retryPoll(context)
                    }
                    override fun onStart(task: DownloadTask) {
                        taskId = task.id
                        callback?.onProgress(downloadIndex, toDownloadSticker.size)
                    }
                    override fun onProgress(key: Int) {}
                }
            )
        } else {
            // All other types go through StoreItemDownloader with the same completion and retry
            // handling as effects and masks.
            StoreItemDownloader().start(context, current, "template", object : DownloadListener {

                override fun onComplete(task: DownloadTask) {

                    val targetFilePath: String = task.targetFilePath
                    current.done = true
                    current.path = targetFilePath
                    downloadIndex += 1
                    pollCount = 0
                    retryPoll(context)
                }
                override fun onError(task: DownloadTask) {
                    if (pollCount < maxRetries) {
                        pollCount += 1
                    } else {
                        downloadIndex += 1
                        pollCount = 0
                    }
                    retryPoll(context)
                }
                override fun onStart(task: DownloadTask) {
                    taskId = task.id
                    callback?.onProgress(downloadIndex, toDownloadSticker.size)
                }
                override fun onProgress(key: Int) {}
            })
        }
    }

    fun getDownloadCallback(): DownloadCallback? {
        return this.callback
    }

    /**
     * Parses a zip that is already present; a missing file returns with no callback and leaves
     * state unchanged.
     */
    fun unzipFile(context: Context, filePath: String) {
        val zipFile =
            File(filePath)
        if (!zipFile.exists()) return
        state =
            State.UNZIPPING
        callback?.onProgress(1, 1)
        val filePath: String = zipFile.absolutePath
        unzip(filePath, false, { unzipped ->
            state = State.DOWNLOAD_RESOURCE
            goodsList = TemplateDataParser.parse(unzipped)
            goodsList?.template = template
            if (goodsList == null) {
                callback?.onError()
                return@unzip
            }
            if (goodsList!!.done) {
                state = State.DONE
                callback?.onSuccess()
                return@unzip
            }
            clearListener(context, goodsList)
            // A non-empty queue hands over to retryPoll, which reports the final onSuccess.
            if (toDownloadSticker.size > 0) {
                downloadIndex = 0
                retryPoll(context)
                return@unzip
            }
            state = State.DONE
            callback?.onSuccess()
        }) {
            state = State.FAILED
            callback?.onError()
        }
    }

    fun setCallback(callback: DownloadCallback?) {
        this.callback = callback
    }

    fun reset() {
        this.callback = null
        this.state = State.DONE
        this.goodsList = null
        this.pollCount = 0
        this.downloadIndex = 0
        val path = template?.url ?: return
        val file = File(zipName(path))
        if (file.exists()) {
            file.delete()
        }
        this.template = null
    }

    enum class State {
        DOWNLOAD_TEMPLATE,
        UNZIPPING,
        DOWNLOAD_RESOURCE,
        DONE,
        FAILED
    }

    /**
     * onProgress(current, total) gives the queue position, for example (0, 3) when the first of
     * three resources starts, while the template steps report (1, 1); onProgress(progress)
     * forwards template download progress.
     */
    interface DownloadCallback {
        fun onProgress(current: Int, total: Int)
        fun onProgress(progress: Int)
        fun onSuccess()
        fun onError()
    }
}
