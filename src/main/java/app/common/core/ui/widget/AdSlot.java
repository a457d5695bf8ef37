package app.common.core.ui.widget;

import android.app.Activity;

import app.core.common.ads.base.interstitial.Builder;

/**
 * The interstitial of an ad position (interAd.key.N of the cloud settings), shown behind the
 * loading dialog: showAdFor shows it at once; init readies it, or shows it when asked, telling the
 * listener when the dialog closes.
 */
public final class AdSlot {
    private Builder.CacheEntry listener;

    public static void showAdFor(Activity activity, int position) {
        new Builder().load(activity, "", null, position, null);
    }

    public void init(Activity activity, int position, boolean show) {
        if (show) {
            new Builder().load(activity, "", null, position, listener);
        } else {
            Builder.preload(activity, position);
        }
    }

    public void setListener(Builder.CacheEntry listener) {
        this.listener = listener;
    }
}
