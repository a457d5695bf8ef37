package app.common.core.core;

import android.content.Context;

import app.core.common.ads.base.interstitial.AdPlacements;
import app.core.common.ads.base.interstitial.Builder;

/**
 * Preloads the interstitial of each position of the cloud settings (interAd.key.1, .2, ...), so
 * that a loading screen finds its ad ready; Builder skips a switched-off position, a unit without
 * an id and one that is loaded or loading already.
 */
public final class AdBanner {
    public static final AdBanner instance = new AdBanner();

    private AdBanner() {
    }

    public void preload(Context context) {
        for (int position = 1; !AdPlacements.getKey(position).isEmpty(); position++) {
            Builder.preload(context, position);
        }
    }
}
