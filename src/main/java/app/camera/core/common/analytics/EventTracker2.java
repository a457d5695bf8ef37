/*
 * Writes one info line under the CameraSettings tag for each setting change. Every overload uses
 * the same "name: from -> to" form, so logFacingChange("facing", 0, 1) logs "facing: 0 -> 1".
 */
package app.camera.core.common.analytics;

import android.util.Log;

/** The camera settings' change events, written to the log. */
public final class EventTracker2 {
    private static final String TAG = "CameraSettings";

    private EventTracker2() {
    }

    public static void logChange(String name, String from, String to) {
        Log.i(TAG, name + ": " + from + " -> " + to);
    }

    public static void logWatermarkChange(String name, boolean from, boolean to) {
        Log.i(TAG, name + ": " + from + " -> " + to);
    }

    public static void logFacingChange(String name, int from, int to) {
        Log.i(TAG, name + ": " + from + " -> " + to);
    }
}
