package app.reward.data.age.topic;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import lib.prefs.base.PrefsReader;

/**
 * The age topics of a set, by label: {"30岁": [{"url": ..., "second": false}, ...], ...}, read from
 * the set's settings file (a fetched copy wins over the shipped one). A file that is missing or
 * can't be read gives no topics.
 */
public final class AgeTopicRegistry {
    public static final AgeTopicRegistry INSTANCE = new AgeTopicRegistry();

    private AgeTopicRegistry() {
    }

    public Map<String, List<AgeItem>> load(AgeSets set) {
        Map<String, List<AgeItem>> topics = new LinkedHashMap<>();
        try (InputStream in = PrefsReader.openStream(set.fileName)) {
            if (in == null) {
                return topics;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String label = it.next();
                JSONArray array = json.optJSONArray(label);
                if (array == null) {
                    continue;
                }
                List<AgeItem> items = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    items.add(new AgeItem(item.optString("url"), item.optBoolean("second")));
                }
                topics.put(label, items);
            }
        } catch (Exception e) {
            topics.clear();
        }
        return topics;
    }
}
