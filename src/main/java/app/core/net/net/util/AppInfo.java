/*
 * Process-wide singleton holding the package name used as the request-key prefix.
 */
package app.core.net.net.util;

import android.content.Context;

/** The program's identity in request keys: its package name is the prefix. */
public final class AppInfo {
    /**
     * Volatile, so the unlocked first check sees a fully built instance.
     */
    private static volatile AppInfo instance;
    private final String prefix;

    private AppInfo(Context context) {
        prefix = context.getPackageName();
    }

    public static AppInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInfo.class) {
                // The application context is kept; the first caller's context fixes the prefix,
                // and later contexts are ignored.
                if (instance == null) instance = new AppInfo(context.getApplicationContext());
            }
        }
        return instance;
    }

    public String getPrefix() {
        return prefix;
    }
}
