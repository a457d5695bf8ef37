package app.sdk.core.net.api.feed.service;

import android.content.Context;

import app.sdk.core.net.api.common.DiskCache;

/** The page cache: each key's body in the DiskCache and the time it was saved in preferences. */
public final class AbstractRequest {
    public static final AbstractRequest popup = new AbstractRequest();

    private AbstractRequest() {
    }

    public void save(Context context, String key, String body) {
        if (key == null) return;
        DiskCache.get(context).put(key, body);
        context.getSharedPreferences("page_cache_time", Context.MODE_PRIVATE).edit()
                .putLong(key, System.currentTimeMillis()).apply();
    }

    /** When the key's page was saved, or -1 when it never was. */
    public long getLong(Context context, String key) {
        if (key == null) return -1L;
        return context.getSharedPreferences("page_cache_time", Context.MODE_PRIVATE).getLong(key, -1L);
    }
}
