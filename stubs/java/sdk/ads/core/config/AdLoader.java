package sdk.ads.core.config;

import android.app.Application;

/** Stand-in for the ad SDK's start-up: it keeps the settings; the ads come from the mediation stand-in. */
public final class AdLoader {
    private static volatile AdConfig config;

    private AdLoader() {
    }

    public static void init(Application application, AdConfig adConfig) {
        config = adConfig;
    }
}
