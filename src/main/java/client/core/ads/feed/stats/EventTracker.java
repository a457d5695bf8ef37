/*
 * Maps the feed ads' ten-argument event call onto the general analytics tracker.
 */
package client.core.ads.feed.stats;

/** The feed ads' events, to the analytics tracker. */
public final class EventTracker {
    private EventTracker() {
    }

    public static void track(String name, String from, String action, String sceneId, String key, String a5,
                             String type, String a7, String resultCode, String adId) {
        // Only name, from, action, sceneId, key, type, resultCode and adId are passed on. a5 and
        // a7 are not used, and the remaining slots get null or 0.
        common.kt.config.remote.tracking.EventTracker.track(name, from, action, sceneId, key, type, resultCode,
                adId, null, null, null, null, null, null, null, 0, null);
    }
}
