package common.config.cloud.remote.store.settings;

import adapter.nativead.mediation.splash.model.Baidu;
import adapter.nativead.mediation.splash.model.GDT;
import adapter.nativead.mediation.splash.model.IBaseAdLoader;
import adapter.nativead.mediation.splash.model.Kwad;
import adapter.nativead.mediation.splash.model.Pangolin;
import lib.prefs.base.PrefsReader;

/** The cloud settings of the ads, from the settings file cloud_config.prop (remote copy first). */
public final class AppConfig {
    public static final AppConfig INSTANCE = new AppConfig();
    private static final String FILE = "cloud_config.prop";

    private AppConfig() {
    }

    public String getString(String key) {
        return PrefsReader.getString(FILE, key, null);
    }

    public Long getLong(String key) {
        String value = getString(key);
        try {
            return value == null ? null : Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The mediation SDK's source key of the native-ad requests. */
    public String getSourceKey() {
        return getString("sourceKey");
    }

    /** The fallback ad network the settings name, or null when none is set. */
    public IBaseAdLoader getThirdPartyAdLoader() {
        String type = getString("thirdParty.type");
        String posId = getString("thirdParty.posId");
        String appId = getString("thirdParty.appId");
        if (type == null || posId == null) {
            return null;
        }
        switch (type) {
            case "Pangolin": return new Pangolin(posId, appId);
            case "Baidu": return new Baidu(posId, appId);
            case "Kwad": return new Kwad(posId, appId);
            case "GDT": return new GDT(posId, appId);
            default: return null;
        }
    }
}
