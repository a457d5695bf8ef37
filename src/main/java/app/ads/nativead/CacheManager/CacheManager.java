/*
 * Holds one ad-load event and sends it when build() is called. The public constructor fixes the
 * name ad_load, keeps the slot, source, timeout and price, and drops the other parameters. The
 * package constructor lets a subclass such as the reload event choose another name. build() passes
 * the fields to the analytics tracker.
 */
package app.ads.nativead.CacheManager;

import common.kt.config.remote.tracking.EventTracker;

/** The event of an ad load: slot, source, timeout in seconds, price and tag; build() sends it. */
public class CacheManager {
    private final String name;
    private final String slot;
    private final String source;
    private final Long timeoutSeconds;
    private final Double score;
    private final String tag;

    public CacheManager(String slot, String a1, String source, Long timeoutSeconds, Double score, String tag, String a6,
                        String a7, String a8, String a9, String a10, String a11, String a12, int mask, Object marker) {
        this("ad_load", slot, source, timeoutSeconds, score, tag);
    }

    CacheManager(String name, String slot, String source, Long timeoutSeconds, Double score, String tag) {
        this.name = name;
        this.slot = slot;
        this.source = source;
        this.timeoutSeconds = timeoutSeconds;
        this.score = score;
        this.tag = tag;
    }

    public void build() {
        // A null timeout or price is sent as the text "null", because String.valueOf turns a null
        // object into that string. A 5-second timeout is sent as "5".
        EventTracker.track(name, slot, source, String.valueOf(timeoutSeconds), String.valueOf(score), tag, null, null,
                null, null, null, null, null, null, null, 0, null);
    }
}
