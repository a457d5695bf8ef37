package com.studio.app.feature.store.util

import android.content.Context
import java.io.File

/** Folder of one material type (700000 templates, 1610000 effects, 1620000 masks...). */
fun getDownloadFilePath(context: Context, type: Int): String {
    val root = context.getExternalFilesDir(null) ?: context.filesDir
    val dir = File(root, "material" + File.separator + type)
    dir.mkdirs()
    return dir.absolutePath
}
