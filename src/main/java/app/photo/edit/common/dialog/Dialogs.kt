package app.photo.edit.common.dialog

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper

/** Shows the dialog unless its activity is finishing or gone. */
fun showSafely(dialog: Dialog) {
    var context = dialog.context
    while (context is ContextWrapper && context !is Activity) {
        context = context.baseContext
    }
    if (context is Activity && (context.isFinishing || context.isDestroyed)) {
        return
    }
    dialog.show()
}
