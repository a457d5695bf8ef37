package app.config.system.cache.store;

/** Text checks of the content cache. */
public final class CacheManager {
    private CacheManager() {
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
