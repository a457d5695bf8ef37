package app.sticker;

import android.app.Activity;
import android.widget.Toast;

import com.solnotra.cameraaccts.R;

/** A short notice of the H5 page: its message, or the text of its kind (1: a task still runs). */
public final class NotificationHelper {
    public static final int TYPE_BUSY = 1;

    private NotificationHelper() {
    }

    public static void show(Activity activity, int type, String message, boolean longer) {
        String text = message != null && !message.isEmpty() ? message
                : activity.getString(type == TYPE_BUSY ? R.string.h5_notice_busy : R.string.h5_notice_retry);
        Toast.makeText(activity, text, longer ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
