/*
 * Resolves the base URLs the app uses for its shop, content and VIP services. Most getters first
 * call getHost, which looks for a device-specific host under the key with dots turned into
 * underscores and then under the shared "p_host" key. If neither is set, the getter reads the same
 * key from the "camera_common_host.prop" preferences, and failing that returns a hardcoded
 * default. getViph5Host is the exception: it skips the device lookup and reads only preferences
 * and its default. The class keeps no state of its own, so each call reads the current device and
 * preference values again.
 */
package app.net.hosts;

import app.common.base.net.DeviceModel;

import kotlin.text.StringsKt;

import lib.prefs.base.PrefsReader;

public final class UrlConfig {
    public static final String getCutStoreHost() {
        String url = getHost("cut.store.host");
        if (url != null) return url;
        // Second tier: the default is passed to the reader, but the next null check still covers a
        // null return before the same default is repeated as the last resort.
        url = PrefsReader.INSTANCE.getString("camera_common_host.prop", "cut.store.host", "https://shop.photoapp.example/");
        if (url != null) return url;
        return "https://shop.photoapp.example/";
    }

    public static final String getTricksHost() {
        String url = getHost("tricks.host");
        if (url != null) return url;
        url = PrefsReader.INSTANCE.getString("camera_common_host.prop", "tricks.host", "https://shop.photoapp.example/");
        if (url != null) return url;
        return "https://shop.photoapp.example/";
    }

    //相框
    public static final String getFrameHost() {
        String url = getHost("frame.host");
        if (url != null) return url;
        url = PrefsReader.INSTANCE.getString("camera_common_host.prop", "frame.host", "https://shop.photoapp.example/");
        if (url != null) return url;
        return "https://shop.photoapp.example/";
    }

    //滤镜
    public static final String getFilterHost() {
        String url = getHost("filter.host");
        if (url != null) return url;
        url = PrefsReader.INSTANCE.getString("camera_common_host.prop", "filter.host", "https://shop.photoapp.example/");
        if (url != null) return url;
        return "https://shop.photoapp.example/";
    }

    //收藏
    public static final String getCollectHost() {
        String url = getHost("collect.host");
        if (url != null) return url;
        url = PrefsReader.INSTANCE.getString("camera_common_host.prop", "collect.host", "https://shop.photoapp.example/");
        if (url != null) return url;
        return "https://shop.photoapp.example/";
    }

    //vip
    public static final String getVipHost() {
        String url = getHost("vip.host");
        if (url != null) return url;
        // The VIP service falls back to its own API host instead of the shop host the other
        // getters use, though a device host still wins when one is set.
        url = PrefsReader.INSTANCE.getString("camera_common_host.prop", "vip.host", "https://equity-api.photoapp.example/");
        if (url != null) return url;
        return "https://equity-api.photoapp.example/";
    }

    //vip
    public static final String getViph5Host() {

        // Device hosts and "p_host" never override this value, and the result is a full page URL
        // rather than a base host ending in "/".
        String url = PrefsReader.INSTANCE.getString("camera_common_host.prop", "viph5.host", "https://pay.photoapp.example/vip-auto/index.html");
        if (url != null) return url;
        return "https://pay.photoapp.example/vip-auto/index.html";
    }

    // The H5 activity pages: the page's placement follows this URL.
    public static final String getHomeUrl() {
        String url = getHost("home.host");
        if (url != null) return url;
        url = PrefsReader.INSTANCE.getString("camera_common_host.prop", "home.host", "https://shop.photoapp.example/");
        if (url != null) return url;
        return "https://shop.photoapp.example/";
    }

    // Builds a shop URL from the device-specific host for the key, falling back to "p_host"
    public static final String getHost(String s) {
        // Turns the dotted key into the device key, case-sensitively, so "home.host" is looked up
        // as "home_host".
        String key = StringsKt.replace(s, ".", "_", false);
        DeviceModel.DeviceInfo info = DeviceModel.getInstance();
        String host = null;
        if (info != null)
            host = info.getString(key);
        if (!(host == null || StringsKt.isBlank(host))) {
            return "https://shop." + host + "/";
        }
        host = null;

        // Falls back to the shared "p_host" key, so setting that one value sends every service
        // without its own device key to the same shop host.
        info = DeviceModel.getInstance();
        if (info != null)
            host = info.getString("p_host");
        if (!(host == null || StringsKt.isBlank(host))) {
            return "https://shop." + host + "/";
        }
        // Null tells the calling getter to move on to the preferences tier.
        return null;
    }

    //贴纸
    public static final String getStickerHost() {
        String url = getHost("sticker.host");
        if (url != null) return url;
        url = PrefsReader.INSTANCE.getString("camera_common_host.prop", "sticker.host", "https://shop.photoapp.example/");
        if (url != null) return url;
        return "https://shop.photoapp.example/";
    }


    /**
     * Follows the same three tiers as the other shop getters, keyed by "feed.host".
     */
    public static final String getFeedHost() {
        String url = getHost("feed.host");
        if (url != null) return url;
        url = PrefsReader.INSTANCE.getString("camera_common_host.prop", "feed.host", "https://shop.photoapp.example/");
        if (url != null) return url;
        return "https://shop.photoapp.example/";
    }

    public static final String getTemplateHost() {
        String url = getHost("template.host");
        if (url != null) return url;
        url = PrefsReader.INSTANCE.getString("camera_common_host.prop", "template.host", "https://shop.photoapp.example/");
        if (url != null) return url;
        return "https://shop.photoapp.example/";
    }

    /**
     * Follows the same three tiers, keyed by "promotion.host".
     */
    public static final String getPromotionHost() {
        String url = getHost("promotion.host");
        if (url != null) return url;
        url = PrefsReader.INSTANCE.getString("camera_common_host.prop", "promotion.host", "https://shop.photoapp.example/");
        if (url != null) return url;
        return "https://shop.photoapp.example/";
    }


}
