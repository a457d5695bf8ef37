package app.core.sdk.ads;

import android.content.Context;

import app.config.system.metadata.AdMetadata;
import app.core.sdk.holder.ProviderHolder;

/**
 * Stand-in for the mediation SDK's ad-unit settings fetch. There is no settings server: start()
 * stores the given settings for the app key, and from then on they stay (permanent).
 */
public final class Analytics {
    private final String appKey;
    private final AdMetadata metadata;
    private boolean permanent;

    public Analytics(Context context, String appKey, AdMetadata metadata) {
        this.appKey = appKey;
        this.metadata = metadata;
    }

    public boolean isPermanent() {
        return permanent;
    }

    public void start() {
        ProviderHolder.getProvider().onConfigUpdate(appKey, appKey, metadata);
        permanent = true;
    }
}
