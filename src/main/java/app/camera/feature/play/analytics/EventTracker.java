/*
 * Passes recommendation events on to the shared remote tracker with a fixed mapping of arguments.
 */
package app.camera.feature.play.analytics;

/** The fun-feature recommendation events, to the analytics tracker. */
public final class EventTracker {
    private EventTracker() {
    }

    public static void logEvent(String name, String from, String a2, String a3, String value, String a5, String a6,
                                String a7, String a8, String type, String a10, String a11, String source, String count,
                                String a14) {
        // Only name, from, value, a3, a5, type, source and count are passed on, in that order; the
        // other slots get null, and the one numeric slot gets 0.
        common.kt.config.remote.tracking.EventTracker.track(name, from, value, a3, a5, type, source, count,
                null, null, null, null, null, null, null, 0, null);
    }
}
