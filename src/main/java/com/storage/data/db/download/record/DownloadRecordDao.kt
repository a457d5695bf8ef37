package com.storage.data.db.download.record

import android.content.Context

/** Download records of store items: item id to the saved file (name) and the page it came from. */
object DownloadRecordDao {

    private const val PREFS = "download_record"

    class Entry(val id: String, val name: String?, val from: String?)

    fun find(context: Context, id: String): Entry? {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (!prefs.contains("name_$id") && !prefs.contains("from_$id")) return null
        return Entry(id, prefs.getString("name_$id", null), prefs.getString("from_$id", null))
    }

    fun save(context: Context, id: String, name: String?, from: String?) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString("name_$id", name).putString("from_$id", from).apply()
    }
}
