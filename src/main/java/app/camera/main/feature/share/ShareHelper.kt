package app.camera.main.feature.share

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import app.camera.main.feature.share.model.ShareTarget
import java.io.File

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
        val uris = paths.mapTo(ArrayList<Uri>()) { FileProvider.getUriForFile(context, context.packageName, File(it)) }
        val intent = Intent(if (uris.size > 1) Intent.ACTION_SEND_MULTIPLE else Intent.ACTION_SEND)
                .setType("image/*")
                .setComponent(ComponentName(packageName, className))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (uris.size > 1) intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        else if (uris.isNotEmpty()) intent.putExtra(Intent.EXTRA_STREAM, uris[0])
        if (!text.isNullOrEmpty()) intent.putExtra(Intent.EXTRA_TEXT, text)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
