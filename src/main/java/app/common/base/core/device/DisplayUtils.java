/*
 * Static helpers that read the current resources' display metrics for screen size and density,
 * plus the default locale.
 */
package app.common.base.core.device;

import android.content.Context;

import java.util.Locale;

/** Screen size and locale of the device. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5, which becomes 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static Locale getDefaultLocale() {
        return Locale.getDefault();
    }
}
