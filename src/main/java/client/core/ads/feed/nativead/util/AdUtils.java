package client.core.ads.feed.nativead.util;

import android.text.TextUtils;

import common.config.cloud.remote.store.settings.AppConfig;

/** The feed ads' keys and placements: a tag's cache key, and its placement from the cloud settings. */
public final class AdUtils {
    private static final AdUtils INSTANCE = new AdUtils();

    private AdUtils() {
    }

    public static AdUtils getInstance() {
        return INSTANCE;
    }

    /** The key a tag's ads are cached and reported under ("feed:" + the tag; empty for no tag). */
    public String encode(String tag) {
        return TextUtils.isEmpty(tag) ? "" : "feed:" + tag;
    }

    /** The placement (the mediation strategy) of the tag: feedAd.placement.TAG, or null. */
    public String getPlacementId(String tag) {
        return AppConfig.INSTANCE.getString("feedAd.placement." + tag);
    }
}
