package app.ads.sdk.adapter.model;

import app.ads.splash.banner.BannerRequest;

/** The settings of a banner request: its placement, unit (also its switch) and timeout. */
public final class BannerAdConfig extends BannerRequest {
    public BannerAdConfig(String placementId, String adId, long timeoutMillis) {
        super(placementId, adId, adId, timeoutMillis, null);
    }
}
