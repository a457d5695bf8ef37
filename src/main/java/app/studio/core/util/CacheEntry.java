/*
 * Shows the given text in a short toast through a static helper; the class cannot be instantiated.
 */
package app.studio.core.util;

import android.content.Context;
import android.widget.Toast;

/** Tells the user a short message. */
public final class CacheEntry {
    private CacheEntry() {
    }

    public static void requestUrl(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
