package app.core.module.ui.stats;

import common.kt.config.remote.tracking.EventTracker;

/** A click on a fun-feature page with its details, to the analytics tracker (mask and marker unused). */
public final class StatsLogger {
    private StatsLogger() {
    }

    public static void logClick(String page, String from, String button, String a3, String a4, String a5, String a6,
            String a7, String key, String name, String feature, String a11, String a12, String a13, String a14,
            String a15, String a16, int mask, Object marker) {
        EventTracker.track("click_" + page, from, button, key, name, feature, null, null, null, null, null, null, null,
                null, null, 0, null);
    }
}
