/*
 * Builds the parameter maps for the download start and result events; base puts the shared id,
 * type, from and res keys first, and each builder then adds its own keys.
 */
package platform.stat;

import java.util.LinkedHashMap;
import java.util.Map;

/** The parameters of the download events. */
public final class StatBuilder {
    private StatBuilder() {
    }

    public static Map<String, String> buildStart(long id, String type, String from, String path,
                                                 int failCount, String url, String resId) {
        Map<String, String> params = base(id, type, from, resId);
        params.put("path", path);
        // Every value is a string, so numbers are converted; a failCount of 2 becomes "2".
        params.put("fail_count", String.valueOf(failCount));
        params.put("url", url);
        return params;
    }

    public static Map<String, String> buildResult(long id, String type, String from, String resId,
                                                  int result, String reason) {
        Map<String, String> params = base(id, type, from, resId);
        params.put("result", String.valueOf(result));
        params.put("reason", reason);
        return params;
    }

    private static Map<String, String> base(long id, String type, String from, String resId) {
        // LinkedHashMap keeps insertion order, so the keys come out as id, type, from, res, then
        // the event's own keys.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", String.valueOf(id));
        params.put("type", type);
        params.put("from", from);
        params.put("res", resId);
        return params;
    }
}
