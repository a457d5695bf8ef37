package app.core.common.ads.base.interstitial;

import android.content.Context;

import common.config.cloud.remote.store.settings.AppConfig;

/** The interstitial positions of the cloud settings: each index's trigger key and its switch. */
public final class AdPlacements {
    private AdPlacements() {
    }

    /** The trigger key of the position (interAd.key.INDEX), or an empty one when none is set. */
    public static String getKey(int index) {
        String key = AppConfig.INSTANCE.getString("interAd.key." + index);
        return key == null ? "" : key;
    }

    /** Whether the position's switch (interAd.enable.INDEX) is on. */
    public static boolean isEnabled(Context context, int index) {
        return "true".equals(AppConfig.INSTANCE.getString("interAd.enable." + index));
    }
}
