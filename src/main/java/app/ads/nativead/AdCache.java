package app.ads.nativead;

import java.util.HashMap;
import java.util.Map;

import app.ads.nativead2.AdContainer;

/** Native ads not shown yet, one per position id; taking one removes it. */
public final class AdCache {
    private static final Map<String, AdContainer> ADS = new HashMap<>();

    private AdCache() {
    }

    public static synchronized AdContainer get(String positionId) {
        return ADS.remove(positionId);
    }

    /** Drops the position's ad, if one waits. */
    public static synchronized void remove(String positionId) {
        ADS.remove(positionId);
    }

    /** A null ad leaves the cache as it is. */
    public static synchronized void put(String positionId, AdContainer ad) {
        if (ad != null) ADS.put(positionId, ad);
    }
}
