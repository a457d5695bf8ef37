package com.studio.app.utils.file

import java.io.File
import lib.toolkit.cache.app.BitmapCache
import lib.toolkit.cache.app.EditSession

object FileUtils {
    /** The file's md5 as lower-case hex, or null when it can't be read. */
    @JvmStatic
    fun md5(file: File): String? = BitmapCache.encode(EditSession.options("MD5", file))
}
