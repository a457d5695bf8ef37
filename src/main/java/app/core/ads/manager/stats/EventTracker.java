/*
 * Forwards native-ad events to the shared tracker, dropping some of the arguments.
 */
package app.core.ads.manager.stats;


/** The native-ad events, to the analytics tracker. */
public final class EventTracker {
    private EventTracker() {
    }

    public static void logEvent(String name, String from, String category, String unitId, String positionId, String a5,
                                String type, String a7, String resultCode, String source, String a10, String a11,
                                String a12, String a13, String a14, int mask, Object marker) {
        // Passes name, from, category, unitId, positionId, type, resultCode and source in that
        // order; a5, a7, a10 to a14 and marker are dropped, and mask goes as 0.
        common.kt.config.remote.tracking.EventTracker.track(name, from, category, unitId, positionId, type, resultCode,
                source, null, null, null, null, null, null, null, 0, null);
    }
}
