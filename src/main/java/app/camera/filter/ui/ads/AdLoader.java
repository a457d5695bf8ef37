package app.camera.filter.ui.ads;

import android.app.Activity;

import adapter.nativead.RequestFactory;
import adapter.nativead.mediation.base.request.AbstractRequest;
import app.ads.nativead.loader.AdListener;
import kotlin.Unit;
import sdk.mediation.api.model.error.ResultCallback;

/**
 * Shows the rewarded video ad of a placement through the mediation SDK. The user earns the reward
 * by watching the ad until it closes; an ad that fails to load or to show reports the failure.
 */
public final class AdLoader {
    public static final long TIMEOUT_MILLIS = 8000L;

    /** Hears how a rewarded ad ended. */
    public interface Callback {
        void onRewarded();

        void onCancelled();

        void onFailed(ResultCallback error);
    }

    private Callback callback;
    private AbstractRequest request;

    public void load(Activity activity, Callback callback) {
        this.callback = callback;
    }

    /** Loads (or takes the readied) ad of the placement and shows it at once; scene names the page. */
    public void showAd(String scene, String placement) {
        release(placement);
        request = RequestFactory.INSTANCE.scheduleBatchRequest(placement, placement, placement, TIMEOUT_MILLIS, true,
                ad -> {
                    ad.setListener(new AdListener() {
                        private boolean shown;

                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdDismissed() {
                            if (callback == null) return;
                            if (shown) callback.onRewarded();
                            else callback.onCancelled();
                        }

                        @Override
                        public void onAdImpression() {
                            shown = true;
                        }

                        @Override
                        public void onAdShowFailed() {
                            if (callback != null) callback.onFailed(new ResultCallback("show_failed", scene));
                        }
                    });
                    return Unit.INSTANCE;
                },
                error -> {
                    if (callback != null) callback.onFailed(new ResultCallback("load_failed", String.valueOf(error)));
                    return Unit.INSTANCE;
                });
    }

    /** Drops a load still under way; its callbacks no longer run. */
    public void release(String placement) {
        if (request != null) {
            request.dispose();
            request = null;
        }
    }
}
