package app.ads.sdk.adapter;

import app.ads.nativead.adapter.config.SplashAdConfig;
import app.ads.nativead.loader.controller.BaseAdController;

/** The runner of the splash ads: create hands out the ad preloaded for the scope, check tells whether one waits. */
public final class ConnectivityChecker extends AdRunner<BaseAdController<SplashAdConfig>> {
    public BaseAdController<SplashAdConfig> create(Object scope) {
        return take(scope);
    }

    public boolean check(Object scope) {
        return has(scope);
    }
}
