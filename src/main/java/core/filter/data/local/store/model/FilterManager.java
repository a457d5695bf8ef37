package core.filter.data.local.store.model;

import android.content.Context;

import com.filters.lib.core.online.download.FilterDownloadListener;
import com.loader.download.DownloadTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.download.common.common.DownloadError;
import app.net.hosts.UrlConfig;
import app.net.util.ApiException;
import app.net.util.HttpRequest;
import com.studio.app.feature.store.util.DownloadPathsKt;
import kotlin.Unit;

/**
 * The camera's filter store: the filter list of the filter host by group ({"default": id,
 * "groups": [{"key", "filters": [{"id", "name", "url"}]}]}), the filters being fetched by their
 * list position, the filter in use, and the fetches on the online filter downloader
 * (com.filters.lib.core.online.download.FilterManager), which unpacks a filter zip into its config
 * and filter files.
 */
public class FilterManager {
    public static final FilterManager cache = new FilterManager();

    private final Map<Integer, Analytics> fetching = new ConcurrentHashMap<>();
    private volatile Map<String, List<Analytics>> groups = new LinkedHashMap<>();
    private volatile Analytics defaultFilter;
    private volatile Analytics current;

    /** Reads the list of one kind of filters from the filter host (blocks); numbers them in order. */
    public Map<String, List<Analytics>> fetchFilters(int kind) throws ApiException {
        Map<String, List<Analytics>> result = HttpRequest.query(UrlConfig.getFilterHost() + "filter/list",
                json -> {
                    try {
                        json.put("kind", kind);
                    } catch (JSONException ignored) {
                    }
                    return Unit.INSTANCE;
                }, data -> parse((JSONObject) data));
        groups = result;
        return result;
    }

    private Map<String, List<Analytics>> parse(JSONObject data) {
        Map<String, List<Analytics>> result = new LinkedHashMap<>();
        JSONArray groupArray = data.optJSONArray("groups");
        int defaultId = data.optInt("default", -1);
        int position = 0;
        for (int i = 0; groupArray != null && i < groupArray.length(); i++) {
            JSONObject group = groupArray.optJSONObject(i);
            JSONArray filters = group.optJSONArray("filters");
            List<Analytics> list = new ArrayList<>();
            for (int j = 0; filters != null && j < filters.length(); j++) {
                JSONObject f = filters.optJSONObject(j);
                String url = f.optString("url");
                Analytics analytics = new Analytics(f.optInt("id"), f.optString("name"),
                        url.startsWith("http") ? url : UrlConfig.getFilterHost() + url);
                analytics.path = position++;
                analytics.localPath = getCachedPath(analytics);
                if (analytics.id == defaultId) defaultFilter = analytics;
                list.add(analytics);
            }
            result.put(group.optString("key"), list);
        }
        return result;
    }

    /** The group keys of the list in its order; empty groups only when withEmpty. */
    public List<String> getFilterKeys(int kind, boolean withEmpty) {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, List<Analytics>> e : groups.entrySet()) {
            if (withEmpty || !e.getValue().isEmpty()) keys.add(e.getKey());
        }
        return keys;
    }

    public Analytics getDefaultFilter() {
        return defaultFilter;
    }

    /** The filter in use, null before one is applied. */
    public Analytics getFilterKey() {
        return current;
    }

    public void setFilterKey(Analytics analytics) {
        current = analytics;
    }

    /** The filter file of an earlier fetch, still on disk, or null. */
    public String getCachedPath(Analytics analytics) {
        File[] files = filterDir(analytics).listFiles();
        if (files == null) return null;
        for (File file : files) {
            if (file.isFile() && !file.getName().endsWith(".json")) return file.getAbsolutePath();
        }
        return null;
    }

    private static File filterDir(Analytics analytics) {
        Context context = lib.context.core.AppContextHolder.getContext();
        return new File(DownloadPathsKt.getDownloadFilePath(context,
                com.filters.lib.core.online.download.FilterManager.FILTER_TYPE), "filter_" + analytics.id);
    }

    /** Marks the filter as being fetched, under its list position. */
    public void fetchAsync(Analytics analytics) {
        fetching.put(analytics.path, analytics);
    }

    /** The filter being fetched at the list position, or null. */
    public Analytics getCacheItem(int position) {
        return fetching.get(position);
    }

    public void remove(int position) {
        fetching.remove(position);
    }

    /** Fetches the filter's zip; the slot hears of its start, progress, failure and files. */
    public void load(Context context, Analytics analytics, AdSlot slot) {
        com.filters.lib.core.online.download.FilterManager.Filter filter =
                new com.filters.lib.core.online.download.FilterManager.Filter(analytics.id, analytics.url);
        com.filters.lib.core.online.download.FilterManager.register(filter);
        com.filters.lib.core.online.download.FilterManager.start(context, filter, new FilterDownloadListener() {
            @Override
            public void onStart(DownloadTask task) {
                slot.onStart(null);
            }

            @Override
            public void onProgress(int progress) {
                slot.onProgress(progress);
            }

            @Override
            public void onProgress(File configFile, File filterFile) {
                slot.onComplete(configFile, filterFile);
            }

            /** The online downloader ends here when the zip did not come or did not unpack. */
            @Override
            public void onComplete() {
                slot.onError(new DownloadError(-1, analytics.url));
            }
        });
    }
}
