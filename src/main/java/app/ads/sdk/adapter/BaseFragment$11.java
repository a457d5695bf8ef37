/*
 * Starts a batch load of a unit. invoke passes the captured placement, unit id and timeout with
 * the deliver callback to LoadedAds.batch and returns its request, so the caller can cancel it;
 * deliver later gets the wrapped ad or null.
 */
package app.ads.sdk.adapter;

import adapter.nativead.mediation.base.request.AbstractRequest;
import app.ad.loader.AdLoader;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Starts a batch request of the unit. */
final class BaseFragment$11 implements Function1<Function1<? super AdLoader, Unit>, AbstractRequest> {
    private final String placementId;
    private final String adId;
    /**
     * Null means the default of LoadedAds, 10,000 ms.
     */
    private final Long timeoutMillis;

    BaseFragment$11(String placementId, String adId, Long timeoutMillis) {
        this.placementId = placementId;
        this.adId = adId;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public AbstractRequest invoke(Function1<? super AdLoader, Unit> deliver) {
        return LoadedAds.batch(placementId, adId, timeoutMillis, deliver);
    }
}
