/*
 * Converts dp to unrounded float pixels by display density: 4dp at density 3 is 12.
 */
package app.common.core.ui;

import android.content.Context;

/** dp to pixels. */
public final class Dimens {
    private Dimens() {
    }

    public static float dp(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
