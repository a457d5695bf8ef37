package app.camera.prefs;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.bramerel.edit.free.CameraApp;

/** Clamping of focus regions and the screen's size for the camera back ends. */
public final class MathUtils {
    private MathUtils() {
    }

    public static int clamp(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    /** The screen's size in pixels, width and height as the display reports them. */
    public static Point getScreenSize() {
        Context context = CameraApp.getGlobalContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
