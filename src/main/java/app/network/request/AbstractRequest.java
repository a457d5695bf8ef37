package app.network.request;

import app.network.core.request.api.CacheManager;
import app.network.core.request.api.RequestData;

/** A request that builds its parameters, then runs. */
public abstract class AbstractRequest<T> implements RequestData {
    public abstract CacheManager<T> createParams();

    public abstract void execute();
}
