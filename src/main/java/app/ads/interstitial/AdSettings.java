package app.ads.interstitial;

import org.hulk.mediation.core.AdSwitch;

import common.config.cloud.remote.store.settings.AppConfig;

/**
 * Which ad slots are switched on in the ad settings, and for the feed's ads (cloud settings
 * feedAd.*.TYPE) the row of the first ad, the rows between two ads, whether the ad is loaded ahead
 * and the time before a shown ad is refreshed.
 */
public final class AdSettings {
    private static final AdSettings INSTANCE = new AdSettings();

    public static AdSettings faces() {
        return INSTANCE;
    }

    public static AdSettings getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(int slot) {
        return AdSwitch.ޑޏޥޥޑޏ(String.valueOf(slot)) == AdSwitch.State.ON;
    }

    public boolean isPreload(int adType) {
        return "true".equals(AppConfig.INSTANCE.getString("feedAd.preload." + adType));
    }

    public int getFirstAdPosition(int adType) {
        return (int) number("feedAd.firstPosition." + adType, 1L);
    }

    public int getMaxCount(int adType) {
        return (int) number("feedAd.rowsBetween." + adType, 5L);
    }

    public long getIntervalMs(int adType) {
        return number("feedAd.intervalMillis." + adType, 0L);
    }

    private static long number(String key, long fallback) {
        Long value = AppConfig.INSTANCE.getLong(key);
        return value == null ? fallback : value;
    }
}
