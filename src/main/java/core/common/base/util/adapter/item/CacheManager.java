package core.common.base.util.adapter.item;

import core.filter.data.local.store.model.Analytics;

/** One row of the camera's filter list: the filter's id, the store filter, and whether it comes from the online store. */
public class CacheManager {
    public final int id;
    public final Analytics analytics;
    public final boolean online;

    public CacheManager(int id, Analytics analytics, boolean online) {
        this.id = id;
        this.analytics = analytics;
        this.online = online;
    }
}
