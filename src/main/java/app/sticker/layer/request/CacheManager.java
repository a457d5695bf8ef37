package app.sticker.layer.request;

/** The one cache of the layer requests that a history works with. */
public final class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager instance() {
        return INSTANCE;
    }
}
