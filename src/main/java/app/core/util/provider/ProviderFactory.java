/*
 * Maps a ProviderType to a singleton Provider: goodsList gives the CacheManager instance,
 * isPermanent the ConfigCache instance, and any other value null; a null type throws
 * NullPointerException at the switch.
 */
package app.core.util.provider;

import androidx.annotation.Nullable;

import app.core.sdk.types.ProviderType;
import app.core.sdk.util.provider.cache.CacheManager;
import app.core.util.provider.impl.ConfigCache;

public class ProviderFactory {
    @Nullable
    public static Provider create(ProviderType type) {
        switch (type) {
            case goodsList:
                return CacheManager.getInstance();
            case isPermanent:
                return ConfigCache.getInstance();
            default:
                return null;
        }
    }
}
