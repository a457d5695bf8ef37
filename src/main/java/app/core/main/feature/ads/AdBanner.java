/*
 * Loads one native ad per call to load through the mediation request factory and attaches it to
 * the given container. Results from the request and clicks on the shown ad are relayed to the
 * optional AdListener, which is read when each callback runs, so it may be set before or after
 * load.
 */
package app.core.main.feature.ads;

import android.content.Context;
import android.view.ViewGroup;

import adapter.nativead.RequestFactory;
import adapter.nativead.mediation.base.request.AbstractRequest;
import kotlin.Unit;

/** A native banner ad of one slot, loaded through the mediation SDK into its container. */
public final class AdBanner {
    public enum AdSize { LARGE2 }

    /** Hears the banner's load and click. */
    public interface AdListener {
        void onAdClick();

        void onAdLoaded();

        void onAdFailed();
    }

    public final Context context;
    public final int slot;
    public final String placementId;
    public final AdSize size;
    public final ViewGroup container;
    private AdListener listener;
    private AbstractRequest request;

    public AdBanner(Context context, int slot, String placementId, AdSize size, ViewGroup container) {
        this.context = context;
        this.slot = slot;
        this.placementId = placementId;
        this.size = size;
        this.container = container;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Disposes any earlier request first, so each banner has at most one live request, and calling
     * load again replaces the pending one.
     */
    public void load() {
        destroy();
        // A null placement becomes an empty string, passed as each of the four unit arguments.
        String unit = placementId == null ? "" : placementId;
        request = RequestFactory.INSTANCE.scheduleNativeAdRequest(unit, unit, unit, unit, 8000L, false, ad -> {
            ad.setListener(new app.ads.nativead.loader.AdListener() {
                @Override
                public void onAdShowFailed() {
                }

                @Override
                public void onAdImpression() {
                }

                @Override
                public void onAdClicked() {
                    if (listener != null) listener.onAdClick();
                }

                @Override
                public void onAdDismissed() {
                }
            });
            // The ad is attached before onAdLoaded fires, so the listener sees it already in the
            // container.
            ad.attachTo(container);
            if (listener != null) listener.onAdLoaded();
            // Kotlin function types need Unit returned.
            return Unit.INSTANCE;
        }, error -> {
            if (listener != null) listener.onAdFailed();
            return Unit.INSTANCE;
        });
    }

    /**
     * Clearing the field after dispose means a second call, or a call before load, does nothing.
     */
    public void destroy() {
        if (request != null) {
            request.dispose();
            request = null;
        }
    }
}
