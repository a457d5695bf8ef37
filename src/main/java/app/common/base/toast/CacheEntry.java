package app.common.base.toast;

import android.content.Context;
import android.widget.Toast;

/** Short toasts. */
public final class CacheEntry {
    private CacheEntry() {
    }

    public static void requestUrl(Context context, CharSequence text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
