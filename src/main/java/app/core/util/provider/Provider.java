/*
 * Source of ad metadata looked up by key, told when a unit's configuration changes.
 */
package app.core.util.provider;

import androidx.annotation.NonNull;

import app.config.system.metadata.AdMetadata;

public interface Provider {
    AdMetadata loadConfig(String key);

    void onConfigUpdate(@NonNull String appKey, @NonNull String category, @NonNull AdMetadata adUnitConfig);
}
