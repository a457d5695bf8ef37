package app.core.common.ads.base.interstitial;

import common.config.cloud.remote.store.settings.AppConfig;

/** The interstitial timings of the cloud settings: loading time, interval between ads, cooldowns. */
public final class AdSettings {
    private static final AdSettings INSTANCE = new AdSettings();

    private AdSettings() {
    }

    public static AdSettings getInstance() {
        return INSTANCE;
    }

    /** How long the loading dialog runs for the position (interAd.totalMillis.INDEX, 3 s if unset). */
    public long getTotalTime(int index) {
        Long value = AppConfig.INSTANCE.getLong("interAd.totalMillis." + index);
        return value == null || value <= 0 ? 3000L : value;
    }

    public boolean isEnabled(int index) {
        return AdPlacements.isEnabled(null, index);
    }

    /** The least time between two interstitials of any position (interAd.intervalMillis). */
    public long getInterval() {
        Long value = AppConfig.INSTANCE.getLong("interAd.intervalMillis");
        return value == null ? 0L : value;
    }

    /** The least time between two interstitials of the position (interAd.cooldownMillis.INDEX). */
    public long getCooldown(int index) {
        Long value = AppConfig.INSTANCE.getLong("interAd.cooldownMillis." + index);
        return value == null ? 0L : value;
    }
}
