/*
 * Parsed files are cached by their path under the remote_config folder, so each is read once.
 * update writes a new copy through a .tmp file and drops that cache entry, so the next getter
 * parses the new copy. It then calls each listener with the file name on the calling thread.
 */
package lib.prefs.base

import lib.context.core.AppContextHolder
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.Properties
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The program's settings files: "*.prop" property files and json files. A copy fetched from the
 * config server (files/remote_config/NAME) wins over the one shipped in assets; keys asked for
 * without a file name are read from remote_config.prop.
 */
object PrefsReader {
    const val GLOBAL_FILE = "remote_config.prop"

    private val cache = HashMap<String, Properties>()
    /**
     * Copy-on-write, so a listener may be added while update is iterating, without a
     * ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<(String) -> Unit>()

    @JvmStatic
    fun configDir(): File = File(AppContextHolder.getContext().filesDir, "remote_config")

    @JvmStatic
    fun openStream(name: String): InputStream? {
        // Without an application context there is nothing to read, so callers get null rather than
        // an exception.
        val context = AppContextHolder.getContext() ?: return null
        val file = File(configDir(), name)
        if (file.isFile) return FileInputStream(file)
        return try {
            context.assets.open(name)
        } catch (e: IOException) {
            null
        }
    }

    /** Stores a fetched settings file and tells the listeners its name. */
    @JvmStatic
    fun update(name: String, data: ByteArray) {
        val dir = configDir()
        dir.mkdirs()
        val tmp = File(dir, "$name.tmp")
        tmp.writeBytes(data)
        tmp.renameTo(File(dir, name))
        synchronized(cache) { cache.remove(File(dir, name).path) }
        for (listener in listeners) listener(name)
    }

    @JvmStatic
    fun addListener(listener: (String) -> Unit) {
        listeners.add(listener)
    }

    private fun props(file: String): Properties = synchronized(cache) {
        // This early exit is not cached, so once the context is set the file is read for real.
        if (AppContextHolder.getContext() == null) return Properties()
        cache.getOrPut(File(configDir(), file).path) {
            val p = Properties()
            try {
                // A missing file yields null here, and an empty Properties is cached for it until
                // update replaces that name.
                openStream(file)?.use { p.load(it.reader(Charsets.UTF_8)) }
            } catch (e: IOException) {
            }
            p
        }
    }

    @JvmStatic
    fun getString(file: String, key: String, def: String?): String? = props(file).getProperty(key) ?: def

    /**
     * The value is trimmed before parsing: " 42 " gives 42, while "4x" or a missing key gives def.
     */
    @JvmStatic
    fun getInt(file: String, key: String, def: Int): Int = props(file).getProperty(key)?.trim()?.toIntOrNull() ?: def

    @JvmStatic
    fun getLong(file: String, key: String, def: Long): Long = props(file).getProperty(key)?.trim()?.toLongOrNull() ?: def

    @JvmStatic
    fun getString(key: String, def: String?): String? = getString(GLOBAL_FILE, key, def)

    @JvmStatic
    fun getInt(key: String, def: Int): Int = getInt(GLOBAL_FILE, key, def)

    @JvmStatic
    fun getLong(key: String, def: Long): Long = getLong(GLOBAL_FILE, key, def)
}
