/*
 * Writes messages to logcat under one fixed tag: logWarning at warn level, log at info level.
 */
package app.analytics.core.event.log.impl;

import android.util.Log;

/** The editors' event log (logcat). */
public final class Logger {
    private static final String TAG = "CutoutEdit";

    private Logger() {
    }

    public static void logWarning(String message) {
        // String.valueOf turns a null message into the text "null".
        Log.w(TAG, String.valueOf(message));
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
