package client.core.ads.feed.nativead;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.ads.nativead2.AdContainer;
import app.ads.nativead2.AdLoader;
import app.ads.nativead2.AdRequestBuilder;
import client.core.ads.feed.nativead.util.AdUtils;
import lib.context.core.AppContextHolder;
import sdk.mediation.api.listener.AdLoadListener;
import sdk.mediation.api.model.error.ResultCallback;
import sdk.mediation.api.source.SourceType;

/**
 * The feed's native ads loaded ahead, one a key (the encoded tag). preload loads one for the tag's
 * placement unless one waits or is loading; get takes the waiting one out (an expired or closed
 * one is dropped); put brings back one that found no place.
 */
public final class AdCache {
    private static final Map<String, AdContainer> ADS = new HashMap<>();
    private static final Set<String> LOADING = new HashSet<>();

    private AdCache() {
    }

    public static void preload(String tag) {
        final String key = AdUtils.getInstance().encode(tag);
        synchronized (AdCache.class) {
            if (ADS.containsKey(key) || !LOADING.add(key)) return;
        }
        AdRequestBuilder request = new AdRequestBuilder.Builder(SourceType.defaultSource).setCount(1).build();
        AdLoader loader = new AdLoader(AppContextHolder.getContext(), key, AdUtils.getInstance().getPlacementId(tag), request);
        loader.setListener(new AdLoadListener() {
            @Override
            public void onNativeLoad(AdContainer nativeAd, boolean isPriority) {
                synchronized (AdCache.class) {
                    LOADING.remove(key);
                    ADS.put(key, nativeAd);
                }
            }

            @Override
            public void onAdFailLast(ResultCallback error) {
                synchronized (AdCache.class) {
                    LOADING.remove(key);
                }
            }
        });
        loader.start();
    }

    public static synchronized void put(String key, AdContainer ad) {
        if (key != null && ad != null) ADS.put(key, ad);
    }

    public static synchronized AdContainer get(String key) {
        AdContainer ad = ADS.remove(key);
        if (ad != null && (ad.isExpired() || ad.isClosed())) return null;
        return ad;
    }
}
