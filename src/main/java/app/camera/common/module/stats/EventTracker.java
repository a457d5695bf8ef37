package app.camera.common.module.stats;

import android.util.Log;

/** Page and event tracking of the settings screen (to the log). */
public final class EventTracker {
    private EventTracker() {
    }

    public static void trackPage(String page, String from) {
        Log.d("EventTracker", "page " + page + " from " + from);
    }

    public static void trackEvent(String name, String from, String action) {
        Log.d("EventTracker", "event " + name + " " + from + " " + action);
    }
}
