package app.camera.main.feature.share

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.camera.main.feature.share.model.ShareTarget
import app.sticker.common.social.share.AbstractRequest

/** Shares pictures (and a text) through the target picked, or the share-target picker without one. */
object ShareHelper {
    /** title is a shared web page's and fromMoment a mini program's; the saved page gives neither. */
    @JvmStatic
    fun share(context: Context, target: ShareTarget?, text: String?, title: String?, paths: List<String>,
              fromMoment: Boolean) {
        val packageName = target?.resPackageName
        val className = target?.className
        if (packageName == null || className == null) {
            if (context is Activity) {
                app.camera.core.feature.share.ShareHelper.share(context, text, title, null, paths, fromMoment)
            }
            return
        }
        val intent = AbstractRequest.putContent(context, Intent(if (paths.size > 1) Intent.ACTION_SEND_MULTIPLE else Intent.ACTION_SEND),
                paths, paths.size > 1, text)
                .setType("image/*")
                .setComponent(ComponentName(packageName, className))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
