/*
 * Gives the screen size in pixels, read from the context's display metrics.
 */
package app.common.feature.util.screen;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    /**
     * Each call returns a new Point, with x the width and y the height.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
