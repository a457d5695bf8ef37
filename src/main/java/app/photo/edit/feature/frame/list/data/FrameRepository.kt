/*
 * Fetches the frame list over HTTP and turns each JSON group into FrameItems, giving a path only
 * to frames whose frame.png already sits in files/frames/<id>. download fetches a frame's zip on a
 * new thread, writes config.json and the image entry into that folder, and posts every listener
 * call to the main thread. The group names from the last list are kept for groupNames.
 */
package app.photo.edit.feature.frame.list.data

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.download.core.DownloadTask
import app.net.hosts.UrlConfig
import app.net.util.ApiException
import lib.context.core.AppContextHolder
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipInputStream

/**
 * The frames of the frame server: the list grouped by name (frame/list), and each frame's zip
 * (its image and config.json) downloaded into the app's files, one folder a frame.
 */
object FrameRepository {
    private val supportedTypes = setOf(0, 1)
    private val names = mutableListOf<String>()
    private val main = Handler(Looper.getMainLooper())

    fun groupNames(): List<String> = names.toList()

    fun isSupported(type: Int) = type in supportedTypes

    /** The folder that holds a downloaded frame's image and its config.json. */
    fun folder(path: String): File = File(path).parentFile ?: File(path)

    private fun frameFile(context: Context, id: Int) = File(File(context.filesDir, "frames/$id"), "frame.png")

    /** Blocks: call it off the main thread. */
    @Throws(ApiException::class)
    fun frameMap(): Map<String, List<FrameItem>> {
        val context = AppContextHolder.getContext()
        // Network and JSON errors both become ApiException with code -1, so callers catch one
        // type.
        val json = try {
            JSONObject(String(get(UrlConfig.getFrameHost() + "frame/list"), Charsets.UTF_8))
        } catch (e: IOException) {
            throw ApiException(-1, e.message)
        } catch (e: org.json.JSONException) {
            throw ApiException(-1, e.message)
        }
        // Without a groups array the result is an empty map, and names keeps the previous list
        // because it is cleared only after this point.
        val groups = json.optJSONArray("groups") ?: return emptyMap()
        val map = LinkedHashMap<String, List<FrameItem>>()
        names.clear()
        for (i in 0 until groups.length()) {
            val group = groups.getJSONObject(i)
            val name = group.optString("name")
            // A group without a frames array is skipped, and its name is not added to names.
            val frames = group.optJSONArray("frames") ?: continue
            map[name] = (0 until frames.length()).map {
                val frame = frames.getJSONObject(it)
                val id = frame.optInt("id")
                val file = frameFile(context, id)
                // Each item carries its group's name and id; the url stays relative to the frame
                // host, and the path is set only when the image file exists.
                FrameItem(id, group.optInt("id"), name, frame.optString("url"), if (file.exists()) file.path else null)
            }
            names.add(name)
        }
        return map
    }

    fun download(context: Context, frame: FrameItem, listener: FrameDownloadListener) {
        listener.setFrame(frame)
        val file = frameFile(context, frame.id)
        val task = DownloadTask(UrlConfig.getFrameHost() + frame.url, file)
        main.post { listener.onStart(task) }
        Thread {
            try {
                // The whole zip is read into memory, and each progress value is posted to the main
                // thread as it comes.
                val zip = get(task.url) { main.post { listener.onProgress(it) } }
                // Cancellation is checked only once the download is complete and again when
                // success is posted; the read loop itself never looks at it.
                if (task.cancelled) {
                    main.post { listener.onCancel() }
                    return@Thread
                }
                val dir = file.parentFile!!
                dir.mkdirs()
                val config = File(dir, "config.json")
                ZipInputStream(zip.inputStream()).use { input ->
                    var entry = input.nextEntry
                    while (entry != null) {
                        val name = File(entry.name).name
                        // Entries are matched by file name alone, ignoring folders inside the zip:
                        // config.json gets its own file, and every other file entry is written
                        // over frame.png, so with several images the last one wins.
                        val target = if (name == "config.json") config else if (!entry.isDirectory) file else null
                        target?.outputStream()?.use { input.copyTo(it) }
                        entry = input.nextEntry
                    }
                }
                // The path is set on the download thread, before success is posted.
                frame.path = file.path
                main.post { if (task.cancelled) listener.onCancel() else listener.onSuccess(config, file) }
            } catch (e: IOException) {
                // Network, HTTP and unzip failures that surface as IOException all arrive as
                // onError with the task.
                main.post { listener.onError(task) }
            }
        }.start()
    }

    private fun get(url: String, progress: ((Int) -> Unit)? = null): ByteArray {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            // Any status other than 200 fails with an IOException naming the status and the url.
            if (connection.responseCode != 200) {
                throw IOException("HTTP ${connection.responseCode} for $url")
            }
            val length = connection.contentLength
            val out = java.io.ByteArrayOutputStream()
            connection.inputStream.use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    out.write(buffer, 0, read)
                    // Percent of the known length: 4096 of 8192 bytes gives 50. Without a
                    // Content-Length the length is -1, and no progress is reported.
                    if (length > 0) progress?.invoke(out.size() * 100 / length)
                }
            }
            return out.toByteArray()
        } finally {
            // The connection is closed on success and on failure alike.
            connection.disconnect()
        }
    }
}
