package app.core.sdk.holder;

import java.util.HashMap;
import java.util.Map;

import app.config.system.metadata.AdMetadata;

/** Stand-in for the mediation SDK's store of ad-unit settings, by app key, in memory. */
public final class ProviderHolder {
    private static final ProviderHolder PROVIDER = new ProviderHolder();
    private final Map<String, AdMetadata> settings = new HashMap<>();

    private ProviderHolder() {
    }

    public static ProviderHolder getProvider() {
        return PROVIDER;
    }

    public synchronized void onConfigUpdate(String appKey, String category, AdMetadata metadata) {
        settings.put(appKey, metadata);
    }

    public synchronized boolean isValid(String appKey) {
        return appKey != null && !appKey.isEmpty();
    }

    public synchronized AdMetadata loadMetadata(String appKey, int position) {
        return settings.get(appKey);
    }
}
