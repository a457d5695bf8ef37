/*
 * A single shared instance that reads long settings from PrefsReader's global file by key, with a
 * fallback value.
 */
package app.reporter;

import android.content.Context;

import lib.prefs.base.PrefsReader;

/** Numbers of the remote settings. */
public final class ConfigReader {
    public static final ConfigReader instance = new ConfigReader();

    private ConfigReader() {
    }

    public long getLong(Context context, String key, long fallback) {
        return PrefsReader.getLong(PrefsReader.GLOBAL_FILE, key, fallback);
    }
}
