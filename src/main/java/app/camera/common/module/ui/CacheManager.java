/*
 * Reads night mode from the given context's configuration.
 */
package app.camera.common.module.ui;

import android.content.Context;
import android.content.res.Configuration;

/** Whether the phone is in night mode. */
public final class CacheManager {
    private CacheManager() {
    }

    public static boolean isDarkTheme(Context context) {
        // Masking isolates the night bits of uiMode, so undefined or no both count as not dark.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}
