/*
 * Forwards the ad module's and the portrait menu's events to the shared analytics tracker. Only
 * the event name, its source and an action are passed on. The other string parameters, the mask
 * and the marker are accepted but dropped.
 */
package app.ads.core.modules.tracking;

/**
 * The ad module's and the portrait menu's events, to the analytics tracker (arguments as the
 * default-argument forms give them).
 */
public final class EventTracker {
    private EventTracker() {
    }

    public static void track(String name, String from, String a2, String a3, String a4, String a5, String a6,
            String a7, String a8, String a9, String a10, String a11, String a12, String action, String a14,
            String a15, String a16, int mask, Object marker) {
        // Only name, from and action reach the tracker. Every remaining slot is sent as null, and
        // the int slot is sent as 0.
        common.kt.config.remote.tracking.EventTracker.track(name, from, action, null, null, null, null, null,
                null, null, null, null, null, null, null, 0, null);
    }

    public static void trackStart(String name, String from, String a2, String a3, String a4, String a5, String a6,
            String a7, String a8, String a9, String a10, int mask, Object marker) {
        // Same as track, except that the action is always "start".
        common.kt.config.remote.tracking.EventTracker.track(name, from, "start", null, null, null, null, null,
                null, null, null, null, null, null, null, 0, null);
    }
}
