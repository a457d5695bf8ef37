package app.ads.nativead;

import common.kt.config.remote.tracking.EventTracker;

/** Ad events by name, to the analytics tracker. */
public final class PointUtils {
    private PointUtils() {
    }

    public static void logEvent(String name) {
        EventTracker.track(name, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 0, null);
    }
}
