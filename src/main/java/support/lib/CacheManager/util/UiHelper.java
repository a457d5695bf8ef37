package support.lib.CacheManager.util;

import android.content.Context;
import android.widget.Toast;

/** Shows the user a message the account service sent. */
public final class UiHelper {
    private UiHelper() {
    }

    public static void requestUrl(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
