package app.capture.core.cache;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

import app.capture.core.session.result.data.BaseFragment;

/**
 * The captures waiting for their result page, by key. A key that holds nothing (or none) gives an
 * empty capture, and the page then reads the picture from its file.
 */
public final class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private final Map<String, BaseFragment> captures = new ConcurrentHashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void put(String key, BaseFragment capture) {
        captures.put(key, capture);
    }

    public Future<Object> load(String key) {
        BaseFragment capture = key == null ? null : captures.get(key);
        return CompletableFuture.completedFuture(capture != null ? capture : new BaseFragment(null, null));
    }
}
