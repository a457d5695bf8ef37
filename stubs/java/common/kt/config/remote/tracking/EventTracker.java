package common.kt.config.remote.tracking;

import android.util.Log;

/** Stand-in for the analytics SDK's tracking call: written to the log. */
public final class EventTracker {
    private EventTracker() {
    }

    public static void track(String name, String a1, String value, String a3, String a4, String a5, String a6, String a7,
                             String a8, String a9, String a10, String a11, String a12, String a13, String a14, int mask,
                             Object marker) {
        Log.i("EventTracker", name + " " + value);
    }
}
