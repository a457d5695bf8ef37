package app.reward.ui;

import java.util.Locale;

import adapter.nativead.RequestFactory;
import app.core.feature.reward.ads.AdLoader;
import common.kt.config.remote.tracking.EventTracker;

/**
 * The rewarded ads of the face tricks: each trick's placement (PICKU2_<TRICK>_Reward_VC8, the
 * younger side of grow-old its own), readied ahead, and the listeners the trick pages set.
 */
public final class AdResourceHelper {
    public static final AdResourceHelper INSTANCE = new AdResourceHelper();

    private AdLoader.AdListener listener;
    private AdLoader.AdListener loadListener;

    private AdResourceHelper() {
    }

    public void setListener(AdLoader.AdListener listener) {
        this.listener = listener;
    }

    public void setLoadListener(AdLoader.AdListener loadListener) {
        this.loadListener = loadListener;
    }

    public String getRewardPlacementId(String extraType, boolean isYounger) {
        String trick = isYounger ? "younger" : extraType == null || extraType.isEmpty() ? "cartoon_face" : extraType;
        return "PICKU2_" + trick.toUpperCase(Locale.ROOT) + "_Reward_VC8";
    }

    /** Readies the trick's rewarded ad, so that the page's request finds it loaded. */
    public void prepareAd(String extraType) {
        String placement = getRewardPlacementId(extraType, false);
        RequestFactory.INSTANCE.dispatchUpdate(placement, placement, placement, AdLoader.TIMEOUT_MILLIS);
    }

    public void logAdDismiss(String extraType) {
        EventTracker.track("reward_ad", extraType, "dismiss", null, null, null, null, null, null, null, null, null,
                null, null, null, 0, null);
    }

    public BitmapLoader getBitmapLoader() {
        return TrickImages.INSTANCE;
    }
}
