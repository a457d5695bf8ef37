package app.base.lib.ads.prefs;

import android.app.Activity;

import app.ad.util.RewardAdCounter;
import app.ads.core.kit.ad.PointUtils;
import app.ads.nativead2.AdTypeInfo;
import app.iap.web.callback.WebCallbacks;
import sdk.ad.core.listener.AdCallback;

/** The rewarded-ad slot of the web pages: today's count of watched rewarded ads, and showing one. */
public final class AdSlot {
    public static final AdSlot instance = new AdSlot();

    private AdSlot() {
    }

    public int getRewardCount() {
        return RewardAdCounter.INSTANCE.getRewardShowCount();
    }

    // Shows the page's rewarded ad; once it has been watched it is counted and the page hears of it.
    // Answers whether an ad was asked for.
    public boolean show(Activity activity, String placement, String scene, String tag, String state, String host) {
        return PointUtils.adPlacementId(placement, scene, new AdCallback() {
            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdDismissed() {
                RewardAdCounter.INSTANCE.recordRewardShow();
                WebCallbacks.instance.dispatchAd(tag);
            }

            @Override
            public void onAdFailed(AdTypeInfo adTypeInfo) {
                PointUtils.handler(scene);
            }

            @Override
            public void onAdClicked() {
            }
        });
    }
}
