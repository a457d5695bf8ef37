package app.core.common.ads.analytics;

import common.kt.config.remote.tracking.EventTracker;

/** The interstitial events, to the analytics tracker. */
public final class ResultCallback {
    private ResultCallback() {
    }

    public static void report(String name, String from, String action, String trigger, String unitId, String position,
                              String type, String extra, String resultCode, String tag) {
        EventTracker.track(name, from, action, trigger, unitId, type, resultCode, tag, null, null, null, null, null,
                null, null, 0, null);
    }
}
