package app.core.feature.reward.ads;

import android.app.Activity;

import adapter.nativead.RequestFactory;
import adapter.nativead.mediation.base.request.AbstractRequest;
import app.ad.util.RewardAdCounter;
import kotlin.Unit;
import sdk.mediation.api.model.error.ResultCallback;

/**
 * The rewarded ad of a face-trick page, through the mediation SDK: load takes the page and its
 * listener, the placement id given next starts the request; a loaded ad shows at once and each
 * shown one counts toward the day's rewarded shows.
 */
public final class AdLoader {
    public static final long TIMEOUT_MILLIS = 8000L;

    /** Hears the ad load, show, be clicked or fail. */
    public interface AdListener {
        void onAdImpression();

        void onAdClicked();

        void onAdLoaded();

        void onAdFailed(ResultCallback error);
    }

    private Activity activity;
    private AdListener listener;
    private AbstractRequest request;

    public void load(Activity activity, AdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setAdPlacementId(String placementId) {
        if (listener == null || activity == null) {
            return;
        }
        if (request != null) {
            request.dispose();
        }
        final AdListener target = listener;
        request = RequestFactory.INSTANCE.scheduleRequest(placementId, placementId, placementId, TIMEOUT_MILLIS, true,
                ad -> {
                    ad.setListener(new app.ads.nativead.loader.AdListener() {
                        @Override
                        public void onAdShowFailed() {
                            target.onAdFailed(new ResultCallback("show_failed", placementId));
                        }

                        @Override
                        public void onAdImpression() {
                            RewardAdCounter.INSTANCE.recordRewardShow();
                            target.onAdImpression();
                        }

                        @Override
                        public void onAdClicked() {
                            target.onAdClicked();
                        }

                        @Override
                        public void onAdDismissed() {
                        }
                    });
                    target.onAdLoaded();
                    return Unit.INSTANCE;
                },
                error -> {
                    target.onAdFailed(new ResultCallback("load_failed", error));
                    return Unit.INSTANCE;
                });
    }
}
