package app.sticker

import android.content.Context
import android.content.Intent
import app.photo.model.Photo

/** Opens the photo editor on a picked photo; the editor reads the same keys. */
object Launcher {
    fun start(context: Context, photo: Photo, editType: Int) {
        context.startActivity(
            Intent().setClassName(context, "solraRa.PhotoEditActivity")
                .putExtra("Photo", photo)
                .putExtra("edit_type", editType)
        )
    }
}
