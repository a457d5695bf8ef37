/*
 * Finds the activity behind a dialog's context and shows the dialog only while that activity is
 * neither finishing nor destroyed.
 */
package app.camera.cutout.common.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/** Shows a dialog unless the activity it belongs to is going away. */
public final class CacheEntry {
    private CacheEntry() {
    }

    public static void show(Dialog dialog) {
        Context context = dialog.getContext();
        // A dialog's context is often a theme wrapper around the activity, so wrappers are peeled
        // until an Activity or a plain context is reached.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // A context with no activity behind it is not checked, and the dialog is shown.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        dialog.show();
    }
}
