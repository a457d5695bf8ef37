package app.core.ads.manager.nativead.config;

import common.config.cloud.remote.store.settings.AppConfig;

/** The native-ad switches by ad index, from the cloud settings (nativeAd.enable.INDEX=true). */
public final class AdSwitchConfig {
    private static final AdSwitchConfig INSTANCE = new AdSwitchConfig();

    private AdSwitchConfig() {
    }

    public static AdSwitchConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(int adIndex) {
        return "true".equals(AppConfig.INSTANCE.getString("nativeAd.enable." + adIndex));
    }
}
