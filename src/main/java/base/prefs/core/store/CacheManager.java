/*
 * Binds one settings file name to key lookups, passing each read to PrefsReader with the caller's
 * default. The stored context is only handed back by getContext.
 */
package base.prefs.core.store;

import android.content.Context;

import lib.prefs.base.PrefsReader;

/** One settings file of the program, read key by key (see PrefsReader). */
public class CacheManager {
    private final Context context;
    private final String fileName;

    public CacheManager(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    public Context getContext() {
        return context;
    }

    public String getString(String key, String defValue) {
        return PrefsReader.getString(fileName, key, defValue);
    }

    public int getInt(String key, int defValue) {
        return PrefsReader.getInt(fileName, key, defValue);
    }
}
