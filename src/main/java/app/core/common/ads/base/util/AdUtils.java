package app.core.common.ads.base.util;

import common.config.cloud.remote.store.settings.AppConfig;

/** The interstitial units of the cloud settings, by trigger key. */
public final class AdUtils {
    private static final AdUtils INSTANCE = new AdUtils();

    private AdUtils() {
    }

    public static AdUtils getInstance() {
        return INSTANCE;
    }

    /** The unit id of the trigger (interAd.unitId.KEY), or null when none is set. */
    public String getUnitId(String trigger) {
        return AppConfig.INSTANCE.getString("interAd.unitId." + trigger);
    }

    /** The tag the trigger's ad reports (interAd.tag.KEY). */
    public String getTag(String trigger) {
        return AppConfig.INSTANCE.getString("interAd.tag." + trigger);
    }
}
