package sdk.lib.CacheManager.common;

import android.content.Context;

/** Stand-in for the WeChat sign-in registration: WeChat is not on this device, so it registers nothing. */
public final class AppRegistrar {
    private AppRegistrar() {
    }

    public static boolean registerApp(Context context, String appId) {
        return false;
    }
}
