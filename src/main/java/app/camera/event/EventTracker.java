/*
 * Writes splash and privacy dialog events to logcat at info level under one tag, each as one line
 * with the event name followed by key=value pairs.
 */
package app.camera.event;

import android.util.Log;

/** The splash's and privacy dialog's events, written to the log. */
public final class EventTracker {
    private static final String TAG = "EventTracker";

    private EventTracker() {
    }

    public static void logEvent(String name) {
        // Fields that are not given are logged as null, for example "open from=null type=null
        // container=null style=null flag=null".
        logEvent(name, null, null, null, null, null);
    }

    public static void logEvent(String name, String from, String type, String container, String style, String flag) {
        Log.i(TAG, name + " from=" + from + " type=" + type + " container=" + container + " style=" + style + " flag=" + flag);
    }

    public static void logAction(String name, String from, String to, String type, String container, String style,
                                 String flag, String text, String extra, String action) {
        // Only type, container and action appear in the logged line.
        Log.i(TAG, name + " type=" + type + " container=" + container + " action=" + action);
    }
}
