package app.webview.browser.util;

import android.content.Context;
import android.widget.Toast;

/** A short note at the bottom of the screen. */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void showToast(Context context, CharSequence text) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
