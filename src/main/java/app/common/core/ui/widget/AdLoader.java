/*
 * Wraps the mediation SDK's rewarded ad for one result page. load() only stores the page and its
 * listener, and show() does nothing until it has been called. show() then requests the placement
 * through RequestFactory and forwards the ad's impression, click, dismissal and show failure, or a
 * load failure, to the stored listener.
 */
package app.common.core.ui.widget;

import android.app.Activity;

import adapter.nativead.RequestFactory;
import adapter.nativead.mediation.base.request.AbstractRequest;
import kotlin.Unit;
import sdk.mediation.api.model.error.ResultCallback;

/**
 * The rewarded ad of a result page through the mediation SDK: load() keeps the page and its
 * listener, show() requests the placement's ad and shows it once loaded.
 */
public final class AdLoader {
    public static final long TIMEOUT_MILLIS = 8000L;

    /** Hears the ad be shown, clicked, closed or fail. */
    public interface AdListener {
        void onAdImpression();

        void onAdClicked();

        void onAdClosed();

        void onAdFailed(ResultCallback error);
    }

    private Activity activity;
    private AdListener listener;
    private AbstractRequest request;

    public void load(Activity activity, AdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show(String placementId) {
        // The listener is captured once, so this request's callbacks go to the listener set before
        // show(), even if a later load() replaces it.
        final AdListener target = listener;
        // With no load() call, or once the page is finishing, no request is made and the listener
        // hears nothing.
        if (target == null || activity == null || activity.isFinishing()) return;
        // Only one request is kept: a second show() disposes of the earlier one before starting
        // anew.
        if (request != null) request.dispose();
        // The placement id fills all three id arguments of the request.
        request = RequestFactory.INSTANCE.scheduleBatchRequest(placementId, placementId, placementId, TIMEOUT_MILLIS, true,
                ad -> {
                    ad.setListener(new app.ads.nativead.loader.AdListener() {
                        @Override
                        public void onAdShowFailed() {
                            // Show and load failures reach the same onAdFailed and are told apart
                            // by their code string, show_failed or load_failed.
                            target.onAdFailed(new ResultCallback("show_failed", placementId));
                        }

                        @Override
                        public void onAdImpression() {
                            target.onAdImpression();
                        }

                        @Override
                        public void onAdClicked() {
                            target.onAdClicked();
                        }

                        @Override
                        public void onAdDismissed() {
                            target.onAdClosed();
                        }
                    });
                    // The Kotlin function types need Unit returned from these Java lambdas.
                    return Unit.INSTANCE;
                },
                error -> {
                    target.onAdFailed(new ResultCallback("load_failed", String.valueOf(error)));
                    return Unit.INSTANCE;
                });
    }
}
