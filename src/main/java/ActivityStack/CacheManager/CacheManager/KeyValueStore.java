/*
 * Opens one of the app's private SharedPreferences files by name and reads or writes booleans in
 * it directly. The store keeps no copy of its own, so two stores with the same name share their
 * values.
 */
package ActivityStack.CacheManager.CacheManager;

import android.content.Context;
import android.content.SharedPreferences;

import lib.context.core.AppContextHolder;

/** Named preference files. */
public final class KeyValueStore {
    private final SharedPreferences prefs;

    private KeyValueStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static KeyValueStore named(String name) {
        return new KeyValueStore(AppContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once, so a read right after it sees the new
        // value, and writes the file in the background.
        prefs.edit().putBoolean(key, value).apply();
    }
}
