package common.ui.widget.helper;

import android.app.Activity;

/**
 * Stand-in for the page analytics helper: the analytics SDK it reports screens to is not part of
 * this program, so it records and shows nothing.
 */
public final class Analytics {
    private Analytics() {
    }

    public static void register(Activity activity) {
    }

    public static void init(Activity activity) {
    }

    public static void trackPage(Activity activity) {
    }
}
