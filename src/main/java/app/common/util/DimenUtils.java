package app.common.util;

import android.content.res.Resources;

/** dp to px by the screen's density. */
public final class DimenUtils {
    private DimenUtils() {
    }

    public static int dp(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
