package app.camera.main.feature.share.model

import android.graphics.drawable.Drawable

/**
 * A share target of the saved page: an app's activity that takes a picture (package, class, label,
 * icon), or the page's own entry (its icon resource) that sets the picture as the wallpaper.
 */
class ShareTarget(
    var resPackageName: String? = null,
    var className: String? = null,
    var sourceName: String? = null,
    var icon: Drawable? = null
) {
    var resId = 0
    private var setBg = false

    fun needSetBg(): Boolean = setBg

    fun setNeedSetBg(needSetBg: Boolean) {
        setBg = needSetBg
    }
}
