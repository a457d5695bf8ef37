package app.camera.core.newphoto.notify;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * When a notice may be shown: type 1 in its periods of the day ("HH:mm" pairs), any other type
 * when new photos came; at the day's notice counts in indexes, for the notifier types in types,
 * on the weekdays listed (1 Sunday to 7 Saturday; none listed: every day), with its own notices
 * in pics or else the shared ones. A key missing from the json stays null.
 */
public class NotifyRule {
    private int type;
    private List<List<String>> periods;
    private List<Integer> indexes;
    private List<Integer> types;
    private List<Integer> weekDays;
    private List<NotifyData> pics;

    public static NotifyRule fromJson(JSONObject json) {
        NotifyRule rule = new NotifyRule();
        rule.type = json.optInt("type");
        JSONArray periods = json.optJSONArray("periods");
        if (periods != null) {
            rule.periods = new ArrayList<>();
            for (int i = 0; i < periods.length(); i++) {
                JSONArray period = periods.optJSONArray(i);
                List<String> times = new ArrayList<>();
                for (int j = 0; period != null && j < period.length(); j++) {
                    times.add(period.optString(j));
                }
                rule.periods.add(times);
            }
        }
        rule.indexes = CacheManager.ints(json.optJSONArray("indexes"));
        rule.types = CacheManager.ints(json.optJSONArray("types"));
        rule.weekDays = CacheManager.ints(json.optJSONArray("weekDays"));
        rule.pics = CacheManager.notices(json.optJSONArray("pics"));
        return rule;
    }

    public int getType() {
        return type;
    }

    public List<List<String>> getPeriods() {
        return periods;
    }

    public List<Integer> getIndexes() {
        return indexes;
    }

    public List<Integer> getTypes() {
        return types;
    }

    public List<Integer> getWeekDays() {
        return weekDays;
    }

    public List<NotifyData> getPics() {
        return pics;
    }
}
