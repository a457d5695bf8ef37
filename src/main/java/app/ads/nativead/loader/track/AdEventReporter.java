package app.ads.nativead.loader.track;

import common.kt.config.remote.tracking.EventTracker;

/** The ad events: a load started, a load failed (with its reason), what a shown ad did. */
public final class AdEventReporter {
    public static final AdEventReporter INSTANCE = new AdEventReporter();

    private AdEventReporter() {
    }

    public void loadStart(String placementId, String info) {
        EventTracker.track("ad_load_start", placementId, info, null, null, null, null, null, null, null, null, null,
                null, null, null, 0, null);
    }

    public void recordLoadFail(String placementId, String info, String reason) {
        EventTracker.track("ad_load_fail", placementId, info, reason, null, null, null, null, null, null, null, null,
                null, null, null, 0, null);
    }

    /** Default-argument form: bit 4 of the mask leaves the reason out. */
    public static void recordLoadFail$default(AdEventReporter reporter, String placementId, String info, String reason,
                                              int mask, Object marker) {
        reporter.recordLoadFail(placementId, info, (mask & 4) != 0 ? null : reason);
    }

    public void reportInfo(String adType, String info) {
        EventTracker.track("ad_event", adType, info, null, null, null, null, null, null, null, null, null, null, null,
                null, 0, null);
    }

    public void report(String adType, String info, String reason) {
        EventTracker.track("ad_event", adType, info, reason, null, null, null, null, null, null, null, null, null, null,
                null, 0, null);
    }

    /** Default-argument form: bit 4 of the mask leaves the reason out. */
    public static void report$default(AdEventReporter reporter, String adType, String info, String reason, int mask,
                                      Object marker) {
        reporter.report(adType, info, (mask & 4) != 0 ? null : reason);
    }
}
