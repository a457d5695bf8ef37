/*
 * Parses the notice settings text into one object, which setInstance publishes and getInstance
 * hands to the notifier. fromJson reads every key with opt calls, so a missing or wrongly typed
 * value becomes 0 or null instead of failing. The ints and notices helpers are shared with
 * NotifyRule.
 */
package app.camera.core.newphoto.notify;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The new-photo notice settings (new_photo.json): minutes between checks, the days after the
 * first run on which notices may come (days) and the mode past them (1: on), the shared notices
 * (items) and the rules. The last settings read are kept for the notifier.
 */
public class CacheManager {
    /**
     * volatile so that settings published by setInstance on one thread are seen by a notifier
     * reading them on another; it is null until first set.
     */
    private static volatile CacheManager instance;

    private int delayMinutes;
    private int mode;
    private List<Integer> days;
    private List<NotifyData> items;
    private List<NotifyRule> rules;

    public static CacheManager getInstance() {
        return instance;
    }

    public static void setInstance(CacheManager settings) {
        instance = settings;
    }

    /**
     * Throws only when text is not a JSON object; every key inside may be missing.
     */
    public static CacheManager fromJson(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        CacheManager settings = new CacheManager();
        // optInt gives 0 for a missing or non-numeric value, so missing delay and mode read as 0.
        settings.delayMinutes = json.optInt("delayMinutes");
        settings.mode = json.optInt("mode");
        // days and items stay null when their keys are missing, not empty, so readers must check
        // for null.
        settings.days = ints(json.optJSONArray("days"));
        settings.items = notices(json.optJSONArray("items"));
        JSONArray rules = json.optJSONArray("rules");
        // Unlike days and items, rules is always a list, and it is empty when the key is missing.
        settings.rules = new ArrayList<>();
        for (int i = 0; rules != null && i < rules.length(); i++) {
            JSONObject rule = rules.optJSONObject(i);
            // Entries that are not objects are skipped, so ["x", {...}] yields one rule.
            if (rule != null) {
                settings.rules.add(NotifyRule.fromJson(rule));
            }
        }
        return settings;
    }

    /**
     * Package-private so NotifyRule reads its number lists the same way; a non-numeric element
     * becomes 0, so [2, "a"] gives [2, 0].
     */
    static List<Integer> ints(JSONArray array) {
        if (array == null) return null;
        List<Integer> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            values.add(array.optInt(i));
        }
        return values;
    }

    static List<NotifyData> notices(JSONArray array) {
        // Returns null for a missing array, but an empty list for an empty one.
        if (array == null) return null;
        List<NotifyData> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Items that are not objects are dropped, so fewer notices than array entries can come
            // back.
            if (item != null) {
                values.add(NotifyData.fromJson(item));
            }
        }
        return values;
    }

    public int getDelayMinutes() {
        return delayMinutes;
    }

    public int getMode() {
        return mode;
    }

    public List<Integer> getDays() {
        return days;
    }

    public List<NotifyData> getItems() {
        return items;
    }

    public List<NotifyRule> getRules() {
        return rules;
    }
}
