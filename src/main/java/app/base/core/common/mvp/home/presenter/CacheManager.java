/*
 * Runs both loads on this presenter's single background thread and posts the result to the main
 * looper. There deliver parses the feed's data object and calls the view in a fixed order. The
 * loading flag stops a refresh from starting while another is in flight, and deliver clears it.
 * loaded is set only when feed data arrived, so onResume retries after a failure. The promotion
 * list is static and shared by all presenters; it is reused while it is fresh and not empty, and a
 * failed promotion fetch keeps the previous list.
 */
package app.base.core.common.mvp.home.presenter;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.base.core.common.model.ClassifyItem;
import app.base.core.common.model.TabModel;
import app.base.core.common.mvp.home.contract.HomeView;
import app.common.core.base.stats.StatsReporter;
import app.base.core.config.UserFlags;
import app.camera.promotion.impl.data.storage.CacheEntry;
import app.camera.promotion.impl.data.storage.PromotionPrefs;
import app.feed.banner.AdLoader;
import app.feed.banner.AppConfig;
import app.feed.core.home.page.FormatItem;
import app.net.hosts.UrlConfig;
import lib.prefs.base.PrefsReader;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import promo.core.data.banner.BannerInfo;

/**
 * The home feed's presenter. It loads the feed (categories, banners, feed, recommendations, the
 * floating operation ad) from the feed host and the promotion list from the promotion host, at
 * most once per the promotion's request interval (minutes), and hands them to the view on the
 * main thread. Promotions take the feed places from the feed start, one every interval + 1 items,
 * up to the maximum count.
 */
public final class CacheManager {
    private static final String PROMOTION_KEY = "promotion_list";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Static, so a fresh list fetched by one presenter is reused by every other. It starts empty,
     * which forces the first fetch.
     */
    private static List<BannerInfo> promotions = new ArrayList<>();

    /**
     * A single thread, so the loads of one presenter run one after another.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Null after detach; deliver then drops the result but still clears loading.
     */
    private HomeView view;
    /**
     * Gates the floating operation ad. It is read when a load is delivered, not when it starts.
     */
    private boolean featureEnabled;
    private boolean loading;
    private boolean loaded;

    public void attach(HomeView view) {
        this.view = view;
    }

    public void detach() {
        view = null;
    }

    public void setFeatureEnabled(boolean enabled) {
        featureEnabled = enabled;
    }

    /**
     * Sets the in-flight flag directly. Setting it to true blocks refresh until deliver runs or
     * this is called again with false.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** A feed that failed to load is tried again when the screen comes back. */
    public void onResume() {
        if (!loaded && !loading) refresh();
    }

    public void onAdEvent(ClassifyItem item, int eventType) {
        // A null item is logged with a null value.
        StatsReporter.logEventWithValue("home_feed", "classify_" + eventType, item == null ? null : String.valueOf(item.id));
    }

    public void refresh() {
        // A call made while a load is in flight is dropped rather than queued.
        if (loading) return;
        loading = true;
        io.execute(() -> {
            JSONObject feed = null;
            try {
                // The path comes from prefs, with the given default, and is appended to the feed
                // host.
                feed = getJson(UrlConfig.getFeedHost() + PrefsReader.getString("camera_common_host.prop", "path.feed.home", "camera/api/home/feed"));
            } catch (IOException | org.json.JSONException e) {
                // A failed feed still goes on to the promotion load, and deliver then receives
                // null data.
                StatsReporter.logEvent("home_feed", "load_fail");
            }
            List<BannerInfo> promos = loadPromotions();
            JSONObject data = feed == null ? null : feed.optJSONObject("data");
            main.post(() -> deliver(data, promos));
        });
    }

    private List<BannerInfo> loadPromotions() {
        // Minutes to milliseconds: an interval of 30 gives 1,800,000 ms.
        long interval = CacheEntry.getRequestIntervalTime() * 60000L;
        long last = PromotionPrefs.shared.getTime(PROMOTION_KEY);
        // The cached list is reused only while it is younger than the interval and not empty, so
        // an empty list is fetched again on every load.
        if (System.currentTimeMillis() - last < interval && !promotions.isEmpty()) return promotions;
        try {
            JSONObject data = getJson(CacheEntry.getPromotionUrl()).optJSONObject("data");
            // Missing data keeps the old list and leaves the time unstamped, so the next load asks
            // again.
            if (data == null) return promotions;
            PromotionPrefs.shared.setLastVersion(data.optInt("version"));
            promotions = list(data.optJSONArray("list"));
            // The time is stamped only after a successful parse.
            PromotionPrefs.shared.putTime(PROMOTION_KEY);
        } catch (IOException | org.json.JSONException e) {
            // On failure the previous list is returned and the time stays as it was.
            StatsReporter.logEvent("home_feed", "promotion_fail");
        }
        return promotions;
    }

    private void deliver(JSONObject data, List<BannerInfo> promos) {
        loading = false;
        HomeView v = view;
        // A detached view drops the result; loading was already cleared above, so a later refresh
        // can still run.
        if (v == null) return;
        if (data == null) {
            // A failed feed clears the floating ad, hides the entry and leaves loaded false, so
            // onResume retries.
            AppConfig.Companion.getInstance().setCurrentAd(null);
            v.onEntryVisibilityChanged(false);
            return;
        }
        loaded = true;
        List<ClassifyItem> classifies = new ArrayList<>();
        JSONArray tabs = data.optJSONArray("classifies");
        for (int i = 0; tabs != null && i < tabs.length(); i++) {
            JSONObject t = tabs.optJSONObject(i);
            classifies.add(new ClassifyItem(t.optInt("id"), t.optString("name")));
        }
        List<BannerInfo> feed = list(data.optJSONArray("feed"));
        JSONObject floating = data.optJSONObject("float");
        // The floating ad is set only when the feature is on and the data has a float object;
        // otherwise it is cleared.
        AppConfig.Companion.getInstance().setCurrentAd(featureEnabled && floating != null ? new AdLoader(floating) : null);

        v.onAdListChanged(classifies);
        v.onBannerListChanged(list(data.optJSONArray("banners")));
        v.onFeedLoaded(feed);
        v.onRecommendListChanged(list(data.optJSONArray("recommend")));
        // Places are counted over the feed plus the promotions: 10 feed items and 2 promotions
        // give a length of 12.
        v.onAdFormatChanged(formats(feed.size() + promos.size()));
        v.onAdListUpdated(promos);
        ArrayList<TabModel> models = new ArrayList<>();
        for (ClassifyItem c : classifies) {
            List<BannerInfo> items = new ArrayList<>();
            // Items are matched to tabs by classifyId. An item whose category is not listed
            // appears in no tab, and a repeated category id gives two tabs with the same items.
            for (BannerInfo b : feed) if (b.classifyId == c.id) items.add(b);
            models.add(new TabModel(c, items));
        }
        v.onListReady(models);
        // The entry stays visible until the user has clicked it.
        v.onEntryVisibilityChanged(!UserFlags.INSTANCE.isEntryClicked());
    }

    /** The feed places of promotions in a list of the given length. */
    public static List<FormatItem> formats(int length) {
        List<FormatItem> formats = new ArrayList<>();
        int step = CacheEntry.getFeedIntervalParam() + 1;
        // For example, with a start of 2, an interval of 3 (a step of 4), a length of 12 and a
        // maximum of 5, the places are 2, 6 and 10; a maximum of 2 stops after 2 and 6.
        for (int p = CacheEntry.getFeedStartParam(); p < length && formats.size() < CacheEntry.getMaxDisplayCount(); p += step) {
            formats.add(new FormatItem(p));
        }
        return formats;
    }

    private static List<BannerInfo> list(JSONArray array) {
        List<BannerInfo> items = new ArrayList<>();
        // A null array gives an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(BannerInfo.fromJson(array.optJSONObject(i)));
        }
        return items;
    }

    private static JSONObject getJson(String url) throws IOException, org.json.JSONException {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            // A response that is not successful, or has no body, becomes an IOException carrying
            // the status code, which the callers catch like a network error. The
            // try-with-resources block closes the response.
            if (!response.isSuccessful() || response.body() == null) throw new IOException("HTTP " + response.code());
            return new JSONObject(response.body().string());
        }
    }
}
