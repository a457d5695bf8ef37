/*
 * Reads promotion settings from camera_promotion.prop through PrefsReader, each with a default,
 * and builds the promotion request URL from the host and the info path.
 */
package app.camera.promotion.impl.data.storage;

import app.net.hosts.UrlConfig;
import lib.prefs.base.PrefsReader;

public final class CacheEntry {
    // Promotion settings read from camera_promotion.prop

    public static String getInfoPath() {
        String key = "path.ace.promotion.info";
        return PrefsReader.getString("camera_promotion.prop", key, "camera/api/activity/banner/types/list");
    }

    public static String getHost() {
        return UrlConfig.getPromotionHost();
    }

    /**
     * The two parts are joined with no separator, so any slash between host and path must come
     * from one of the two values.
     */
    public static String getPromotionUrl() {
        return getHost() + getInfoPath();
    }

    public static int getRequestIntervalTime() {
        String key = "request_interval_time";
        // Returned as read, with no range check, unlike the feed values below.
        return PrefsReader.getInt("camera_promotion.prop", key, 60);
    }

    public static int getMaxDisplayCount() {
        String key = "feed_max_display_count";
        int displayIntervalParam = PrefsReader.getInt("camera_promotion.prop", key, 2);
        // An out-of-range value falls back to the default instead of being clamped: 0 or 100 gives
        // 2, while 99 is kept.
        return displayIntervalParam < 1 || displayIntervalParam > 99 ? 2 : displayIntervalParam;
    }

    public static int getFeedStartParam() {
        String key = "feed_start_param";
        int displayStartParam = PrefsReader.getInt("camera_promotion.prop", key, 3);
        return displayStartParam < 1 || displayStartParam > 20 ? 3 : displayStartParam;
    }

    public static int getFeedIntervalParam() {
        String key = "feed_interval_param";
        int displayIntervalParam = PrefsReader.getInt("camera_promotion.prop", key, 5);
        // Unlike the start parameter, 0 is accepted here. A value of -1 or 21 gives 5.
        return displayIntervalParam < 0 || displayIntervalParam > 20 ? 5 : displayIntervalParam;
    }
}
