/*
 * Sends the unlock dialogs' events to the shared remote tracker; both methods reduce their long
 * argument lists to a few values that are passed on.
 */
package app.camera.filter.ui.analytics;

/** The unlock dialogs' events, to the analytics tracker (the trailing mask and marker are unused). */
public final class EventTracker {
    private EventTracker() {
    }

    public static void trackEvent$default(String name, String from, String a2, String a3, String a4, String a5,
                                          String a6, String a7, String a8, String a9, String a10, int mask,
                                          Object marker) {
        // Only the event name and from reach the tracker; every other slot is null, and the one
        // numeric slot is 0.
        common.kt.config.remote.tracking.EventTracker.track(name, from, null, null, null, null, null, null,
                null, null, null, null, null, null, null, 0, null);
    }

    public static void trackResult$default(String name, String from, String a2, String a3, String a4, String a5,
                                           String a6, String a7, String a8, String a9, String a10, String a11,
                                           String a12, String result, String a14, String a15, String a16, int mask,
                                           Object marker) {
        // Works like the method above except that result fills the third slot, so a call with name
        // "unlock", from "dialog" and result "success" sends those three values and nulls for the
        // rest.
        common.kt.config.remote.tracking.EventTracker.track(name, from, result, null, null, null, null, null,
                null, null, null, null, null, null, null, 0, null);
    }
}
