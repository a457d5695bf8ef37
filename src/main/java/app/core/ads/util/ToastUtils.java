package app.core.ads.util;

import android.content.Context;
import android.widget.Toast;

/** Toasts of the ad code; a duration over 3.5 s shows long. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, String text, int durationMillis) {
        Toast.makeText(context, text, durationMillis > 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
