package client.core.ads.feed.nativead.config;

/** The name a feed ad type is reported under. */
public final class AdKeys {
    private AdKeys() {
    }

    public static String keyFor(int adType) {
        return "feed_native_" + adType;
    }
}
