/*
 * Reads the cutout result panel's items back from a private preferences file as AdBanner objects.
 * The one shared instance is the only way in, and it needs the app context from AppContextHolder.
 */
package app.camera.cutout.feature.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.camera.cutout.feature.edit.result.panel.AdBanner;
import lib.context.core.AppContextHolder;

/** The cutout result panel's list items, kept in preferences as a JSON array of {key, label, needLogin}. */
public final class AppPrefs {
    public static final AppPrefs instance = new AppPrefs();
    public static final String PREFS = "cutout_result";
    public static final String KEY_ITEMS = "items";

    private AppPrefs() {
    }

    public List<AdBanner> load() {
        List<AdBanner> items = new ArrayList<>();
        String json = AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_ITEMS, null);
        // When nothing is stored yet, the result is an empty list.
        if (json == null) {
            return items;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                AdBanner banner = new AdBanner();
                // A missing field takes the opt default instead of failing the item.
                banner.key = o.optString("key");
                banner.label = o.optString("label");
                banner.needLogin = o.optBoolean("needLogin");
                items.add(banner);
            }
        } catch (JSONException e) {
            // One bad entry drops the whole list, so callers get every item or none. For example,
            // a non-object at index 2 also empties the items already read from indexes 0 and 1.
            items.clear();
        }
        return items;
    }
}
