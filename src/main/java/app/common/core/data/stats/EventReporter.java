package app.common.core.data.stats;

/** The fun features' events, to the analytics tracker. */
public final class EventReporter {
    private EventReporter() {
    }

    public static void reportEvent(String name, String action, String result) {
        common.kt.config.remote.tracking.EventTracker.track(name, action, result, null, null, null, null, null,
                null, null, null, null, null, null, null, 0, null);
    }
}
