package adapter.stats.report.model;

import android.util.Log;

/** Stand-in for the ad SDK's event report: written to the log. */
public final class AdEventReporter {
    private AdEventReporter() {
    }

    public static void report(String page, String appId, String type) {
        Log.i("AdEventReporter", page + " " + appId + " " + type);
    }
}
