package app.camera.prefs;

import android.os.SystemClock;

/** Guards against double taps. */
public final class ClickUtils {
    private static long lastClick;

    private ClickUtils() {
    }

    /** isFastClick with the usual second between accepted clicks. */
    public static boolean isFastClick() {
        return isFastClick(1000L);
    }

    /** True when at least interval ms passed since the last accepted click, which this one becomes. */
    public static boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < interval) return false;
        lastClick = now;
        return true;
    }

    /** A tap is taken when a second passed since the last accepted one. */
    public static boolean isEnabled() {
        return isFastClick(1000L);
    }
}
