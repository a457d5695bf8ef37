package app.camera.common.helper;

import android.content.Context;
import android.widget.Toast;

/** Short messages to the user. */
public final class CacheEntry {
    private CacheEntry() {
    }

    /** duration 1 is a long toast, anything else a short one. */
    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showError(Context context, String text) {
        show(context, text, 0);
    }
}
