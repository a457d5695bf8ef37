package app.main.ui.recommend.stats;

import common.analytics.event.log.tracker.EventLogger;

/**
 * Page events of the recommend and guide dialogs, handed to the analytics SDK.
 */
public final class StringLookup {
    private StringLookup() {
    }

    /** A tap: name, source, tag, what was tapped, the page, and three extras. */
    public static void key(String name, String from, String tag, String result, String trackType,
                           String a5, String a6, String a7) {
        EventLogger.logClick(name, from, tag, result, trackType, a5, a6, a7, null, null, null, null, null,
                null, null, null, null, 0, null);
    }

    /** A show: name, source, result, the page, four extras and two durations (ms). */
    public static void logShow(String name, String from, String result, String trackType, String a4,
                               String a5, String a6, String a7, long duration, long interval) {
        EventLogger.logShow(name, from, result, trackType, a4, a5, a6, a7, String.valueOf(duration),
                String.valueOf(interval), null, 0, null);
    }
}
