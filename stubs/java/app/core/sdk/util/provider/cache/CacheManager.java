package app.core.sdk.util.provider.cache;

import app.config.system.metadata.AdMetadata;
import app.core.sdk.holder.ProviderHolder;
import app.core.util.provider.Provider;

/** Stand-in for the mediation SDK's cached ad-unit settings provider, over its settings store. */
public final class CacheManager implements Provider {
    private static final CacheManager INSTANCE = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    @Override
    public AdMetadata loadConfig(String key) {
        return ProviderHolder.getProvider().loadMetadata(key, 0);
    }

    @Override
    public void onConfigUpdate(String appKey, String category, AdMetadata adUnitConfig) {
        ProviderHolder.getProvider().onConfigUpdate(appKey, category, adUnitConfig);
    }
}
