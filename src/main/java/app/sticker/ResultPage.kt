package app.sticker

import android.content.Context
import android.content.Intent

/** Opens the result page (CompleteActivity) on a saved image; the page reads the same keys. */
object ResultPage {
    fun show(context: Context, path: String, type: Int) {
        context.startActivity(
            Intent().setClassName(context, "app.sticker.CompleteActivity")
                .putExtra("image_path", path)
                .putExtra("extra_arg1", type)
        )
    }
}
