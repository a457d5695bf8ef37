package app.ads.core.modules.nativead.interstitial;

import android.content.res.Resources;

import common.config.cloud.remote.store.settings.AppConfig;

/** Ad sizes by request code. */
public final class DeepLinkRouter {
    private DeepLinkRouter() {
    }

    /** The banner width in px: banner.width.CODE (dp) of the cloud settings, else the screen width. */
    public static int sizeFor(int code) {
        Long dp = AppConfig.INSTANCE.getLong("banner.width." + code);
        if (dp == null) return Resources.getSystem().getDisplayMetrics().widthPixels;
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
