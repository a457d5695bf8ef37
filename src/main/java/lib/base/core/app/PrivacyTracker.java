package lib.base.core.app;

import android.util.Log;

/** Records what the user answered to the privacy consent, in the log. */
public final class PrivacyTracker {
    private static final String TAG = "PrivacyTracker";

    private PrivacyTracker() {
    }

    public static void logDismiss() {
        Log.i(TAG, "dismissed");
    }

    public static void logPrivacyAccepted() {
        Log.i(TAG, "accepted");
    }

    public static void logPrivacyRefused() {
        Log.i(TAG, "refused");
    }
}
