/*
 * Reads the screen's pixel size from the system display metrics, and offers a max helper.
 */
package app.core.common.camera.util;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * The screen's size and small sums over it.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int max(int a, int b) {
        return Math.max(a, b);
    }

    public static Point getScreenSize() {
        // System resources give the metrics without needing any Context.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
