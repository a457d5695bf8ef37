package app.camera.filter.ui.common;

import android.os.SystemClock;

/** Lets one tap through in each half second, so a double tap acts once. */
public final class ClickGuard {
    private static long lastClick;

    private ClickGuard() {
    }

    public static boolean isReady() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < 500L) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
