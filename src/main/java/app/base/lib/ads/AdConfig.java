package app.base.lib.ads;

import common.config.cloud.remote.store.settings.AppConfig;

/** The ads' cloud settings that the web pages read. */
public final class AdConfig {
    public static final AdConfig instance = new AdConfig();

    private AdConfig() {
    }

    // Whether the reward prompt is on (show_prompt=1); null when the cloud gives no value.
    public Boolean getShowPrompt() {
        Long value = AppConfig.INSTANCE.getLong("show_prompt");
        return value == null ? null : value == 1L;
    }
}
