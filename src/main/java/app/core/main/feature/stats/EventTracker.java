/*
 * Forwards the recommendation dialog's events to the shared tracker, passing only a few of the
 * arguments and filling the tracker's other slots with null and zero.
 */
package app.core.main.feature.stats;

/** The fun-feature recommendation dialog's events, to the analytics tracker (mask and marker unused). */
public final class EventTracker {
    private EventTracker() {
    }

    /**
     * Passes name, from, action, source, scene and page, in that order.
     */
    public static void track(String name, String from, String action, String a3, String source, String a5,
                             String a6, String a7, String a8, String scene, String page, String a11, String a12,
                             String a13, String a14, String a15, String a16, int mask, Object marker) {
        common.kt.config.remote.tracking.EventTracker.track(name, from, action, source, scene, page, null, null,
                null, null, null, null, null, null, null, 0, null);
    }

    /**
     * The action is always "show"; here page comes before scene in the parameters, but the tracker
     * gets scene first.
     */
    public static void trackSimple(String name, String from, String a2, String source, String a4, String a5,
                                   String a6, String page, String scene, String a9, String a10, int mask,
                                   Object marker) {
        common.kt.config.remote.tracking.EventTracker.track(name, from, "show", source, scene, page, null, null,
                null, null, null, null, null, null, null, 0, null);
    }
}
