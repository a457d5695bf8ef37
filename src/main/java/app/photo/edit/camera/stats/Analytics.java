/*
 * Writes the result page's events as debug log lines under one tag; nothing is stored or sent.
 */
package app.photo.edit.camera.stats;

import android.util.Log;

/** The camera result page's events, to the log. */
public final class Analytics {
    private static final String TAG = "CameraResult";

    private Analytics() {
    }

    public static void logEvent(String name, String from) {
        Log.d(TAG, name + " from=" + from);
    }

    public static void logClick(String page, String button, String extra) {
        // A null extra adds nothing, so the line then ends at the button name.
        Log.d(TAG, "click " + page + "/" + button + (extra == null ? "" : " " + extra));
    }

    public static void logButton(String button, String page) {
        Log.d(TAG, "button " + button + " on " + page);
    }
}
