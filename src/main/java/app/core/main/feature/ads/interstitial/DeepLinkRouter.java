package app.core.main.feature.ads.interstitial;

import common.config.cloud.remote.store.settings.AppConfig;

/** The ad unit of an ad slot, from the ad settings (nativeAd.unitId.SLOT). */
public final class DeepLinkRouter {
    private DeepLinkRouter() {
    }

    public static String getPlacementId(int slot) {
        return AppConfig.INSTANCE.getString("nativeAd.unitId." + slot);
    }
}
