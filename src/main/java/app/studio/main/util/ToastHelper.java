package app.studio.main.util;

import android.content.Context;
import android.widget.Toast;

/** Tells the user a short message. */
public final class ToastHelper {
    private ToastHelper() {
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
