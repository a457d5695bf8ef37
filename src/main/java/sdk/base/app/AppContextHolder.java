package sdk.base.app;

import android.content.Context;

import java.io.File;

import lib.prefs.base.PrefsReader;

/** The app context and whether the config server's settings have arrived. */
public final class AppContextHolder {
    private AppContextHolder() {
    }

    public static Context getContext() {
        return lib.context.core.AppContextHolder.getContext();
    }

    /** True once the global settings file was fetched from the config server. */
    public static boolean isConfigEnabled() {
        return getContext() != null && new File(PrefsReader.configDir(), PrefsReader.GLOBAL_FILE).isFile();
    }
}
