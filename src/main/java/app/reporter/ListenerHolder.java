package app.reporter;

import app.core.base.scheduler.CacheManager;

/** Hands a fetch's end to its callback, if there is one. */
public final class ListenerHolder {
    public static final ListenerHolder instance = new ListenerHolder();

    private ListenerHolder() {
    }

    public void dispatch(CacheManager.DownloadCallback callback, int count) {
        if (callback != null) callback.onResult(count);
    }
}
