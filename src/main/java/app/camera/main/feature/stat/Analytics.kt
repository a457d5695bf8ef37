/*
 * Turns each saved-page event into one info line in the log under the tag Analytics, with the
 * fields written as name=value. Nothing is sent anywhere else. Null fields print as the text null,
 * so each field appears in every line.
 */
package app.camera.main.feature.stat

import android.util.Log

/** The saved page's events, written to the log. */
object Analytics {
    private const val TAG = "Analytics"

    @JvmStatic
    fun show(name: String, from: String? = null, sourceId: String? = null, type: String? = null,
             style: String? = null, duration: Long? = null) {
        Log.i(TAG, "$name show from=$from id=$sourceId type=$type style=$style duration=$duration")
    }

    @JvmStatic
    fun share(name: String, from: String?, category: String, sourceId: String?, style: String? = null,
              type: String? = null, mode: String? = null, target: String? = null) {
        // category takes the place of the fixed word that show and click write.
        Log.i(TAG, "$name $category from=$from id=$sourceId style=$style type=$type mode=$mode target=$target")
    }

    @JvmStatic
    fun contentSaved(name: String, location: String?, pageType: String?, pageName: String?, from: String?,
                     x: String?, y: String?, action: String?, target: String?, style: String?) {
        // x and y print together as at=x,y, and action follows the name where the other methods
        // write a fixed word.
        Log.i(TAG, "$name $action location=$location type=$pageType page=$pageName from=$from at=$x,$y " +
                "target=$target style=$style")
    }

    @JvmStatic
    fun click(name: String, action: String? = null, page: String? = null) {
        Log.i(TAG, "$name click action=$action page=$page")
    }

    @JvmStatic
    fun close(name: String, page: String? = null) {
        Log.i(TAG, "$name close page=$page")
    }
}
