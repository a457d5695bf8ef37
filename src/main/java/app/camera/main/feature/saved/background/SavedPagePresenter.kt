package app.camera.main.feature.saved.background

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.solnotra.cameraaccts.R
import java.io.File
import lib.context.core.AppContextHolder

/** Hands the saved picture to the phone's "set as" apps (the wallpaper setters). */
class SavedPagePresenter {
    private var setter: Intent? = null

    /** A picture on disk, and an app on the phone that sets pictures. */
    fun canSetBg(path: String): Boolean {
        if (path.isEmpty() || !File(path).isFile) return false
        val context = AppContextHolder.getContext() ?: return false
        return context.packageManager.queryIntentActivities(attachIntent(), 0).isNotEmpty()
    }

    fun shareToWallSet(context: Context, path: String) {
        val uri = FileProvider.getUriForFile(context, context.packageName, File(path))
        val intent = attachIntent().setDataAndType(uri, "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        setter = intent
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.aom)))
    }

    /** Forgets the last hand-over. */
    fun release() {
        setter = null
    }

    private fun attachIntent(): Intent = Intent(Intent.ACTION_ATTACH_DATA).setType("image/*").putExtra("mimeType", "image/*")
}
