/*
 * Shows the text as a short toast; Toast needs a thread with a Looper, usually the main one.
 */
package lib.ui.message;

import android.content.Context;
import android.widget.Toast;

/** Short messages to the user. */
public final class MessageUtils {
    private MessageUtils() {
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
