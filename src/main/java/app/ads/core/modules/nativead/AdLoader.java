/*
 * Shows rewarded ads for a page. load() only stores the activity and the page's listener. show()
 * first cancels any request still pending under the same tag, then asks RequestFactory for that
 * tag's ad with an 8-second timeout. The request is kept in pending until its ad or error callback
 * removes it. The ad's events are forwarded to the listener, and a dismissal counts as success.
 */
package app.ads.core.modules.nativead;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import adapter.nativead.RequestFactory;
import adapter.nativead.mediation.base.request.AbstractRequest;
import kotlin.Unit;
import net.config.core.errors.functions.ResultCallback;

/**
 * A rewarded ad for a page: load() keeps the page's listener, show() requests the ad of a reward
 * slot and shows it full screen; the reward is granted when the watched ad is closed.
 */
public final class AdLoader {

    public interface AdListener {
        void onSuccess();

        void onClosed();

        void onAdImpression();

        void onError(ResultCallback error);
    }

    private Activity activity;
    private AdListener listener;
    /**
     * Requests that are still waiting for an ad or an error, keyed by tag.
     */
    private final Map<String, AbstractRequest> pending = new HashMap<>();

    public void load(Activity activity, AdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show(String scene, String tag) {
        final AdListener target = listener;
        // Nothing is requested before load() or once the activity is finishing. The listener is
        // captured here, so a later load() does not redirect this request's callbacks.
        if (target == null || activity == null || activity.isFinishing()) return;
        // Cancelling first leaves at most one pending request for each tag.
        cancel(tag);
        AbstractRequest request = RequestFactory.INSTANCE.scheduleBatchRequest(tag, tag, tag, 8000L, true,
                ad -> {
                    // Once an ad has arrived, the request no longer counts as pending, so a later
                    // cancel(tag) has nothing to stop.
                    pending.remove(tag);
                    ad.setListener(new app.ads.nativead.loader.AdListener() {
                        @Override
                        public void onAdShowFailed() {
                            target.onError(new ResultCallback("show failed: " + scene));
                        }

                        @Override
                        public void onAdImpression() {
                            target.onAdImpression();
                        }

                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdDismissed() {
                            // The reward is granted on dismissal: onSuccess always comes
                            // immediately before onClosed.
                            target.onSuccess();
                            target.onClosed();
                        }
                    });
                    return Unit.INSTANCE;
                },
                error -> {
                    pending.remove(tag);
                    target.onError(new ResultCallback(error));
                    return Unit.INSTANCE;
                });
        pending.put(tag, request);
    }

    public void cancel(String tag) {
        AbstractRequest request = pending.remove(tag);
        // Calling cancel with a tag that has no pending request does nothing.
        if (request != null) request.cancel();
    }
}
