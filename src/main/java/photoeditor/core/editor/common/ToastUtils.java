/*
 * Static helpers that show a short Toast for a message string or a string resource id; like any
 * Toast, they need a thread with a Looper, normally the main thread.
 */
package photoeditor.core.editor.common;

import android.content.Context;
import android.widget.Toast;

/** Tells the user a short message. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastResource(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
