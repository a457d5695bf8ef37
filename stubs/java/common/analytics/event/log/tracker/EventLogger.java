package common.analytics.event.log.tracker;

import android.util.Log;

/** Stand-in for the analytics SDK's click and show events: written to the log. */
public final class EventLogger {
    private EventLogger() {
    }

    /**
     * Logs four of the fields and ignores the rest; unlike the SDK, nothing is sent as an event.
     */
    public static void logClick(String name, String from, String tag, String result, String trackType, String a5, String a6,
                                String a7, String a8, String a9, String a10, String a11, String a12, String a13, String a14,
                                String a15, String a16, int mask, Object marker) {
        Log.i("EventLogger", "click " + name + " " + tag + " " + result + " " + trackType);
    }

    public static void logShow(String name, String from, String result, String trackType, String a4, String a5, String a6,
                               String a7, String a8, String a9, String a10, int mask, Object marker) {
        Log.i("EventLogger", "show " + name + " " + result + " " + trackType);
    }
}
