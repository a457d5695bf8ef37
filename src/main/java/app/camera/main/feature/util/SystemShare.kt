/*
 * Looks up the apps that accept an image ACTION_SEND and keeps the list in SavedCache. Callers
 * reach it through the one instance from getInstance.
 */
package app.camera.main.feature.util

import android.content.Intent
import app.camera.main.feature.cache.SavedCache
import app.camera.main.feature.share.model.ShareTarget
import lib.context.core.AppContextHolder

/** The phone's apps that take a shared picture, looked up once while the saved page is open. */
class SystemShare private constructor() {
    fun getShareTargets(): MutableList<ShareTarget>? {
        val cache = SavedCache.getInstance()
        // A cached list is returned as it is, even an empty one, so later calls skip the package
        // query.
        cache.shareTargets?.let { return it }
        // Without an application context, it returns null and caches nothing, so the next call
        // tries again.
        val context = AppContextHolder.getContext() ?: return null
        val pm = context.packageManager
        val targets = pm.queryIntentActivities(Intent(Intent.ACTION_SEND).setType("image/*"), 0).mapTo(ArrayList()) {
            ShareTarget(it.activityInfo.packageName, it.activityInfo.name, it.loadLabel(pm).toString(), it.loadIcon(pm))
        }
        cache.shareTargets = targets
        return targets
    }

    companion object {
        private val INSTANCE = SystemShare()

        @JvmStatic
        fun getInstance(): SystemShare = INSTANCE
    }
}
