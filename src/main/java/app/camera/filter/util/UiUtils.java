package app.camera.filter.util;

import android.content.Context;
import android.widget.Toast;

public final class UiUtils {
    private UiUtils() {
    }

    /** Tells the user the message in a short toast. */
    public static void cacheEnabled(Context context, int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
    }
}
