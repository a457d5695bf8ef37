/*
 * Turns the first .json entry of a template zip into a TemplateData: the content, the layers from
 * list, and the done flag. Any IO or JSON error, or a zip with no .json entry, gives null.
 */
package com.studio.app.feature.editor.template.data

import com.studio.app.feature.project.FilterRef
import com.studio.app.feature.store.bean.model.material.ResourceItem
import com.studio.app.feature.store.bean.model.material.TemplateType
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.zip.ZipFile

/** Reads the template description (the .json entry) of a template zip. */
object TemplateDataParser {

    @JvmStatic
    fun parse(zipPath: String): TemplateData? = try {
        ZipFile(zipPath).use { zip ->
            val entry = zip.entries().asSequence().firstOrNull { !it.isDirectory && it.name.endsWith(".json") }
                ?: return null
            val json = JSONObject(zip.getInputStream(entry).bufferedReader().use { it.readText() })
            // Without content, the parts are read from an empty object, so handler, items and
            // groups all come out null.
            val content = json.optJSONObject("content") ?: JSONObject()
            TemplateData(
                TemplateData.Content(
                    resource(content.optJSONObject("handler")),
                    filters(content.optJSONArray("items")),
                    groups(content.optJSONArray("groups"))
                ),
                json.optJSONArray("list")?.let { arr ->
                    (0 until arr.length()).map { i ->
                        val layer = arr.getJSONObject(i)
                        // Each layer's items, extras and task are optional; a list entry that is
                        // not an object throws JSONException, which nulls the whole parse.
                        TemplateData.Layer(
                            filters(layer.optJSONArray("items")),
                            groups(layer.optJSONArray("extras")),
                            resource(layer.optJSONObject("task"))
                        )
                    }
                },
                json.optBoolean("done", false)
            )
        }
    } catch (e: IOException) {
        null
    } catch (e: JSONException) {
        null
    }

    private fun filters(arr: JSONArray?): List<FilterRef>? =
        arr?.let { (0 until it.length()).map { i -> FilterRef(it.getJSONObject(i).getInt("id")) } }

    private fun groups(arr: JSONArray?): List<TemplateData.Group>? =
        arr?.let { (0 until it.length()).map { i -> TemplateData.Group(filters(it.getJSONObject(i).optJSONArray("items"))) } }

    private fun resource(obj: JSONObject?): ResourceItem? = obj?.let {
        ResourceItem(it.optString("id")).apply {
            url = it.optString("url")
            // A missing md5 reads as empty and is stored as null. The type is matched by enum name
            // ignoring case, so "mask" gives MASK and an unknown name gives null.
            md5 = it.optString("md5").ifEmpty { null }
            path = it.optString("path")
            type = TemplateType.values().firstOrNull { t -> t.name.equals(it.optString("type"), true) }
        }
    }
}
