/*
 * Wraps SharedPreferences files opened by name in private mode. Each getter reads one key with a
 * default, and each putter edits one key and applies it. String lists are stored as the text of a
 * JSON array and parsed back on read.
 */
package lib.store.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** Values kept in a named preferences file; lists are kept as JSON arrays. */
public final class PrefsHelper {
    private PrefsHelper() {
    }

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns null both when the key is absent and when its text is not a JSON array; an empty
     * array gives an empty list, and ["a","b"] gives a and b in order.
     */
    public static List<String> getStringList(Context context, String name, String key) {
        String value = prefs(context, name).getString(key, null);
        if (value == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            return null;
        }
        return list;
    }

    public static void putStringList(Context context, String name, String key, List<String> list) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // following get already sees the new list.
        prefs(context, name).edit().putString(key, new JSONArray(list).toString()).apply();
    }

    public static String getString(Context context, String name, String key, String def) {
        return prefs(context, name).getString(key, def);
    }

    public static int getInt(Context context, String name, String key, int def) {
        // SharedPreferences throws ClassCastException if this key was stored with another type, so
        // a key must keep one type across these methods.
        return prefs(context, name).getInt(key, def);
    }

    public static void putInt(Context context, String name, String key, int value) {
        prefs(context, name).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String name, String key, long def) {
        return prefs(context, name).getLong(key, def);
    }

    public static void putLong(Context context, String name, String key, long value) {
        prefs(context, name).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String name, String key, boolean def) {
        return prefs(context, name).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        prefs(context, name).edit().putBoolean(key, value).apply();
    }

    public static void remove(Context context, String name, String key) {
        prefs(context, name).edit().remove(key).apply();
    }
}
