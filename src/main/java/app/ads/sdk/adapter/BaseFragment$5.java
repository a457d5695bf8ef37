/*
 * Preloads a full-screen ad of a unit. invoke passes the captured ids and timeout with the deliver
 * callback to LoadedAds.fullScreen and drops the returned request, so this load cannot be
 * cancelled from here; deliver gets the wrapped ad or null.
 */
package app.ads.sdk.adapter;

import app.ads.mediation.loader.MediationAdLoader;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Preloads a full-screen ad of the unit. */
final class BaseFragment$5 implements Function1<Function1<? super MediationAdLoader, Unit>, Unit> {
    private final String oldAdId;
    private final String placementId;
    private final Long timeoutMillis;

    BaseFragment$5(String oldAdId, String placementId, Long timeoutMillis) {
        this.oldAdId = oldAdId;
        this.placementId = placementId;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public Unit invoke(Function1<? super MediationAdLoader, Unit> deliver) {
        // The arguments are reordered: the constructor takes the unit id first,
        // LoadedAds.fullScreen takes the placement first.
        LoadedAds.fullScreen(placementId, oldAdId, timeoutMillis, deliver);
        return Unit.INSTANCE;
    }
}
