/*
 * Preloads a splash ad of a unit through LoadedAds.splash, with the captured loader, ids and
 * timeout. The returned request is dropped, so only the timer in LoadedAds can cancel it; deliver
 * gets the wrapped splash, or null on failure or timeout.
 */
package app.ads.sdk.adapter;

import adapter.nativead.RequestFactory;
import app.ads.nativead.adapter.config.SplashAdConfig;
import app.ads.nativead.loader.controller.BaseAdController;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Preloads a splash ad of the unit through the given SDK loader (the SDK's own when none). */
final class BaseFragment$8 implements Function1<Function1<? super BaseAdController<SplashAdConfig>, Unit>, Unit> {
    private final String placementId;
    private final String adId;
    /**
     * The SDK loader to use; null falls back to RequestFactory.INSTANCE inside LoadedAds.splash.
     */
    private final RequestFactory lifecycle;
    private final Long timeoutMillis;

    BaseFragment$8(String placementId, String adId, RequestFactory lifecycle, Long timeoutMillis) {
        this.placementId = placementId;
        this.adId = adId;
        this.lifecycle = lifecycle;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public Unit invoke(Function1<? super BaseAdController<SplashAdConfig>, Unit> deliver) {
        LoadedAds.splash(lifecycle, placementId, adId, timeoutMillis, deliver);
        return Unit.INSTANCE;
    }
}
