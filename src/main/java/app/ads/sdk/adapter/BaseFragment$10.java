/*
 * Preloads a banner for a slot. The slot, placement, unit id and timeout are captured at
 * construction, and invoke passes them with the given deliver callback to LoadedAds.banner, which
 * later hands deliver the wrapped banner or null. The request handle is dropped, so this load
 * cannot be cancelled from here.
 */
package app.ads.sdk.adapter;

import app.ads.sdk.adapter.model.AdSlot;
import app.ads.sdk.adapter.model.BannerAdConfig;
import app.ads.splash.banner.AbstractBannerAd;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Preloads a banner of the unit for the slot. */
final class BaseFragment$10 implements Function1<Function1<? super AbstractBannerAd<BannerAdConfig>, Unit>, Unit> {
    private final AdSlot slot;
    private final String placementId;
    private final String adId;
    /**
     * Null means the default of LoadedAds, 10,000 ms.
     */
    private final Long timeoutMillis;

    BaseFragment$10(AdSlot slot, String placementId, String adId, Long timeoutMillis) {
        this.slot = slot;
        this.placementId = placementId;
        this.adId = adId;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public Unit invoke(Function1<? super AbstractBannerAd<BannerAdConfig>, Unit> deliver) {
        LoadedAds.banner(slot, placementId, adId, timeoutMillis, deliver);
        return Unit.INSTANCE;
    }
}
