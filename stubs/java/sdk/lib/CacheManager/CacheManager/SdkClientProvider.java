package sdk.lib.CacheManager.CacheManager;

import android.content.Context;

import sdk.lib.CacheManager.CacheManager.CacheManager.SdkClient;

/** Stand-in for the account SDK's entry point: one client for the application. */
public final class SdkClientProvider {
    private static SdkClient instance;

    private SdkClientProvider() {
    }

    public static synchronized SdkClient getInstance(Context context) {
        if (instance == null) {
            instance = new SdkClient(context.getApplicationContext());
        }
        return instance;
    }
}
