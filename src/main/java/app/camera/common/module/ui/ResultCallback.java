/*
 * Static helpers that change one activity window's system bar flags or colors. Each flag helper
 * reads the decor view's current flags and sets or clears only its own bits, so calls can be
 * combined in any order.
 */
package app.camera.common.module.ui;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/** Status and navigation bar looks of a screen. */
public final class ResultCallback {
    private ResultCallback() {
    }

    /** Light status bar content (dark icons) off, for a dark screen. */
    public static void setStatusBarLight(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * True for dark clears the light-navigation flag so the bar icons stay light; false sets it
     * for dark icons.
     */
    public static void setNavigationBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                : flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    /** Lays the screen out under the status bar. */
    public static void setFullScreen(Activity activity, boolean full) {
        View decor = activity.getWindow().getDecorView();
        // Both layout flags are added or removed together, letting content draw under the bars
        // while the insets stay stable.
        int layout = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decor.setSystemUiVisibility(full ? decor.getSystemUiVisibility() | layout : decor.getSystemUiVisibility() & ~layout);
    }

    public static void setBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        window.setNavigationBarColor(color);
    }
}
