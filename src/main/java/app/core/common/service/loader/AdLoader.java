package app.core.common.service.loader;

import android.app.Activity;

import app.ads.core.kit.ad.PointUtils;
import app.ads.nativead2.AdTypeInfo;
import lib.sdk.common.model.error.ErrorInfo;
import sdk.ad.core.listener.AdCallback;

/**
 * A rewarded ad of a web page: load names who hears of it, showAd asks for it at a placement and
 * shows it; "loaded" is told once it has been watched. release forgets the listener.
 */
public final class AdLoader {
    public interface AdLoadCallback {
        void onAdLoaded();

        void onAdFailed();

        void onAdError(ErrorInfo error);
    }

    private Activity activity;
    private AdLoadCallback callback;

    public void load(Activity activity, AdLoadCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void showAd(String placement, String tag) {
        if (activity == null || callback == null) {
            return;
        }
        final AdLoadCallback listener = callback;
        PointUtils.adPlacementId(placement, tag, new AdCallback() {
            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdDismissed() {
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailed(AdTypeInfo adTypeInfo) {
                listener.onAdError(new ErrorInfo(placement));
            }

            @Override
            public void onAdClicked() {
            }
        });
    }

    public void release(String placement) {
        activity = null;
        callback = null;
    }
}
