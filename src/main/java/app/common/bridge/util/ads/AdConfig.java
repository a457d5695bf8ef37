package app.common.bridge.util.ads;

import lib.prefs.base.PrefsReader;

/** The ad that a matching link opens over the main screen: its type and unit come from the remote config. */
public final class AdConfig {
    public static final AdConfig INSTANCE = new AdConfig();

    private AdConfig() {
    }

    public final String getAdType() {
        return PrefsReader.getString("dsp_ad_type", "");
    }

    public final String getAdUnit() {
        return PrefsReader.getString("dsp_ad_unit", "");
    }
}
