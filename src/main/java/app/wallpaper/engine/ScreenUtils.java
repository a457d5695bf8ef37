/*
 * Returns the top edge of the activity's visible display frame, in pixels.
 */
package app.wallpaper.engine;

import android.app.Activity;
import android.graphics.Rect;

/** Screen measures the wallpaper needs. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int statusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }
}
