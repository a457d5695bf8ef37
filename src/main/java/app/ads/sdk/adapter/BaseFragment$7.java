/*
 * Starts a splash load of a unit. invoke hands the captured ids, loader and timeout with the
 * deliver callback to LoadedAds.splash and returns its request for cancelling. The SDK splash load
 * itself has no timeout, so LoadedAds enforces this one with a main-thread timer that cancels the
 * request and delivers null.
 */
package app.ads.sdk.adapter;

import adapter.nativead.mediation.base.request.AbstractRequest;
import adapter.nativead.RequestFactory;
import app.ads.nativead.adapter.config.SplashAdConfig;
import app.ads.nativead.loader.controller.BaseAdController;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Starts a splash request of the unit through the given SDK loader (the SDK's own when none). */
final class BaseFragment$7 implements Function1<Function1<? super BaseAdController<SplashAdConfig>, Unit>, AbstractRequest> {
    private final String placementId;
    private final String adId;
    /**
     * The SDK loader to use; null falls back to RequestFactory.INSTANCE inside LoadedAds.splash.
     */
    private final RequestFactory lifecycle;
    /**
     * Null means the default of LoadedAds, 10,000 ms.
     */
    private final Long timeoutMillis;

    BaseFragment$7(String placementId, String adId, RequestFactory lifecycle, Long timeoutMillis) {
        this.placementId = placementId;
        this.adId = adId;
        this.lifecycle = lifecycle;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public AbstractRequest invoke(Function1<? super BaseAdController<SplashAdConfig>, Unit> deliver) {
        return LoadedAds.splash(lifecycle, placementId, adId, timeoutMillis, deliver);
    }
}
