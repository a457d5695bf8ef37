/*
 * Shows toasts from text or a string resource; toastRes and toast both end in toastWithDuration,
 * so each one comes from a single makeText call.
 */
package app.photo.edit.ui;

import android.content.Context;
import android.widget.Toast;

/** Toasts of the photo pages. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void toast(Context context, String text) {
        toastWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void toastRes(Context context, int resId) {
        // The resource is resolved here, so an unknown id throws from getString before any toast
        // is made.
        toast(context, context.getString(resId));
    }

    public static void toastWithDuration(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
