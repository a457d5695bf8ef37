package app.promo.core;

/** When the splash was last resumed, for promotions that wait for the app to be in front. */
public final class CacheEntry {
    private static volatile long lastResumed;

    private CacheEntry() {
    }

    public static void markResumed() {
        lastResumed = System.currentTimeMillis();
    }
}
