/*
 * Starts a full-screen load of a unit. invoke passes the captured placement, unit id and timeout
 * with the deliver callback to LoadedAds.fullScreen and returns its request, so the caller can
 * cancel it; deliver later gets the wrapped ad or null.
 */
package app.ads.sdk.adapter;

import adapter.nativead.mediation.base.request.AbstractRequest;
import app.ads.mediation.loader.MediationAdLoader;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Starts a full-screen request of the unit. */
final class BaseFragment$3 implements Function1<Function1<? super MediationAdLoader, Unit>, AbstractRequest> {
    private final String placementId;
    private final String adId;
    /**
     * Null means the default of LoadedAds, 10,000 ms.
     */
    private final Long timeoutMillis;

    BaseFragment$3(String placementId, String adId, Long timeoutMillis) {
        this.placementId = placementId;
        this.adId = adId;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public AbstractRequest invoke(Function1<? super MediationAdLoader, Unit> deliver) {
        return LoadedAds.fullScreen(placementId, adId, timeoutMillis, deliver);
    }
}
