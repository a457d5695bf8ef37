package app.sdk.core.net.api.feed.model.core;

import app.sdk.core.net.api.feed.core.ResponseCode;

/** Hears a page request: the cached page first (if any), then the network's answer or failure. */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(ResponseCode code);

    void onCacheSuccess(T result);
}
