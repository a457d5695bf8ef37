/*
 * Starts a banner load of a unit for a slot. invoke passes the slot, ids and timeout with the
 * deliver callback to LoadedAds.banner and returns its request for cancelling. The slot's
 * sourceKey becomes the source of the native request, and deliver later gets the wrapped banner or
 * null.
 */
package app.ads.sdk.adapter;

import adapter.nativead.mediation.base.request.AbstractRequest;
import app.ads.sdk.adapter.model.AdSlot;
import app.ads.sdk.adapter.model.BannerAdConfig;
import app.ads.splash.banner.AbstractBannerAd;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Starts a banner request of the unit for the slot. */
final class BaseFragment$9 implements Function1<Function1<? super AbstractBannerAd<BannerAdConfig>, Unit>, AbstractRequest> {
    /**
     * Must not be null: LoadedAds.banner reads its sourceKey.
     */
    private final AdSlot slot;
    private final String placementId;
    private final String adId;
    /**
     * Null means the default of LoadedAds, 10,000 ms.
     */
    private final Long timeoutMillis;

    BaseFragment$9(AdSlot slot, String placementId, String adId, Long timeoutMillis) {
        this.slot = slot;
        this.placementId = placementId;
        this.adId = adId;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public AbstractRequest invoke(Function1<? super AbstractBannerAd<BannerAdConfig>, Unit> deliver) {
        return LoadedAds.banner(slot, placementId, adId, timeoutMillis, deliver);
    }
}
