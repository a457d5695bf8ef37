/*
 * Opens the named private preferences file on each call and reads or writes one typed value under
 * a key. A write and a later read meet only with the same file and key. Writes use apply: they
 * return at once and reach disk later, yet a read in the same process already sees the new value.
 */
package com.filter.camera.common.pref;

import android.content.Context;

import java.util.Set;

/** Preference values by file name and key. */
public final class CommonSharedPrefs {
    private CommonSharedPrefs() {
    }

    public static boolean getBoolean(String file, Context context, String key, boolean defValue) {
        // A key stored with another type throws ClassCastException instead of giving the default.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putBoolean(String file, Context context, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String file, Context context, String key, int defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void putInt(String file, Context context, String key, int value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static long getLong(String file, Context context, String key, long defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static void putLong(String file, Context context, String key, long value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static String getString(String file, Context context, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(String file, Context context, String key, String value) {
        // A null value removes the key, so a later getString returns its default.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static Set<String> getStringSet(String file, Context context, String key) {
        // With no stored set this gives null, not an empty set.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getStringSet(key, null);
    }
}
