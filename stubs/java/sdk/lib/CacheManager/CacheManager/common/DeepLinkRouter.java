package sdk.lib.CacheManager.CacheManager.common;

import android.os.Bundle;

/** Stand-in for the account SDK's client settings (its host, app, channel, client and platforms). */
public interface DeepLinkRouter {
    String getAppId();

    String getChannelId();

    String getClientId();

    Bundle getExtras();

    String getHost();

    int[] getPlatforms();

    int getType();

    String getToken();

    boolean isDebug();

    String getPathSafe();
}
