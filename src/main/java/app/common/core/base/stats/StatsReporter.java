/*
 * Writes camera usage events to the debug log under one tag, joining the given parts with single
 * spaces; nothing is sent anywhere else.
 */
package app.common.core.base.stats;

import android.util.Log;

/** Usage events of the camera screens; they go to the log. */
public final class StatsReporter {
    private static final String TAG = "StatsReporter";

    private StatsReporter() {
    }

    public static void reportEvent(String category, String action, String label) {
        // A null part prints as the word null, so ("shot", "tap", null) logs "shot tap null".
        Log.d(TAG, category + " " + action + " " + label);
    }

    public static void logEvent(String category, String action) {
        Log.d(TAG, category + " " + action);
    }

    public static void logEventWithValue(String category, String action, String value) {
        Log.d(TAG, category + " " + action + " " + value);
    }

    public static void reportPageEvent(String page, String section, String action, String label,
                                       String value, String container) {
        // The six parts keep their argument order, so an empty part still leaves its two spaces.
        Log.d(TAG, page + " " + section + " " + action + " " + label + " " + value + " " + container);
    }
}
