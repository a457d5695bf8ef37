/*
 * Runs feed page requests against a local stub server and checks when results come from the
 * network, from the cache, or as an error code. Setup starts the server and points the fetched
 * host setting at its base URL, so URLs built by CameraSolidStore reach the stub; tearDown stops
 * it. Network callbacks arrive asynchronously, so await pumps the main looper until enough events
 * are heard. Cache hits and rejected requests are read right after request returns, so they answer
 * synchronously.
 */
package app.net.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.config.CameraSolidStore;
import app.sdk.core.net.api.feed.core.ResponseCode;
import app.sdk.core.net.api.feed.model.PageData.ApiRequest;
import app.sdk.core.net.api.feed.model.core.ResultCallback;
import app.sdk.core.net.api.feed.page.BaseFragment;
import lib.context.core.AppContextHolder;
import lib.prefs.base.PrefsReader;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PageCacheTest {
    private Application app;
    private StubServer server;

    /** What a page request told its callback, in order. */
    static final class Heard implements ResultCallback<ApiRequest> {
        final List<String> events = new ArrayList<>();
        ApiRequest last;

        @Override public void onSuccess(ApiRequest r) { events.add("success"); last = r; }
        @Override public void onFailure(ResponseCode code) { events.add(code.name()); }
        /**
         * Records the cache flag of the result, so a cache hit shows as cache:true.
         */
        @Override public void onCacheSuccess(ApiRequest r) { events.add("cache:" + r.isUseCache()); last = r; }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        server = StubServer.start(0);
        PrefsReader.update("camera_common_host.prop", ("cut.store.host=" + server.baseUrl()).getBytes());
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Polls at most 250 times, 20 ms apart (about 5 seconds), idling the main looper each round so
     * posted callbacks run; on timeout it returns quietly and leaves the assertion to fail.
     */
    private static void await(Heard heard, int count) throws InterruptedException {
        for (int i = 0; i < 250 && heard.events.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Each call builds a new page object with the same cache key, so a later feed() can be served
     * the earlier one's cached page; the parser collects the name of every item in data.list.
     */
    private BaseFragment feed() {
        BaseFragment page = new BaseFragment(app);
        page.setCacheKey("classify_1");
        page.setGoodsList(true);
        page.setResponse((json, fromNetwork) -> {
            List<String> names = new ArrayList<>();
            JSONArray list = json.optJSONObject("data").optJSONArray("list");
            for (int i = 0; i < list.length(); i++) names.add(list.optJSONObject(i).optString("name"));
            return names;
        });
        return page;
    }

    @Test
    public void feedPageComesFromTheServerThenFromTheCacheWithinTheHour() throws Exception {
        String url = new CameraSolidStore(app).getThirdClassifyUrl();
        Heard first = new Heard();
        feed().request(url, "{\"pageNo\":1}", first);
        await(first, 1);
        assertEquals("[success]", first.events.toString());
        assertEquals("[Cats, Flowers, Frames]", first.last.getData().toString());
        assertEquals("Stickers", first.last.getClassifyName());

        // The stub's request count is taken here and must be unchanged after the second request,
        // showing the cached page was served without a new request.
        int hits = StubServer.REQUESTS.size();
        Heard second = new Heard();
        feed().request(url, "{\"pageNo\":1}", second);
        // No await is needed: a cache hit answers before request returns.
        assertEquals("[cache:true]", second.events.toString());
        assertEquals(3, second.last.getData().size());
        assertEquals(hits, StubServer.REQUESTS.size());
    }

    @Test
    public void downServerEmptyParamsAndNoNetworkTakeTheErrorPaths() throws Exception {
        Heard down = new Heard();
        BaseFragment page = feed();
        page.setGoodsList(false);
        // The URL is taken from the running server before it is stopped.
        String url = server.baseUrl() + "ace/thirdClassifyList";
        // With the server stopped, the request fails and is reported as CODE_RESPONSE_NOT_OK.
        StubServer.stop();
        page.request(url, "{\"pageNo\":1}", down);
        await(down, 1);
        assertEquals("[CODE_RESPONSE_NOT_OK]", down.events.toString());

        Heard empty = new Heard();
        // Empty params are rejected at once with CODE_REQUEST_ERROR, before any network call.
        page.request(url, "", empty);
        assertEquals("[CODE_REQUEST_ERROR]", empty.events.toString());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the request fails at once with CODE_NO_NETWORK.
        shadowOf(cm).setActiveNetworkInfo(null);
        Heard offline = new Heard();
        page.request(url, "{\"pageNo\":1}", offline);
        assertEquals("[CODE_NO_NETWORK]", offline.events.toString());
    }

    @Test
    public void pageCacheEntryStoresWhatItLaterReads() throws Exception {
        String url = new CameraSolidStore(app).getClassifyTreeListUrl();
        CacheEntry entry = new CacheEntry(app);
        entry.setRequestKey("entry_1");
        // The parser stores only the length of the data array, which reads 2 in the stub's reply,
        // so the cached value is checked as [2].
        entry.setParser((json, fromNetwork) -> {
            List<Object> items = new ArrayList<>();
            items.add(json.optJSONArray("data").length());
            return items;
        });
        Heard first = new Heard();
        entry.request(url, "{\"pageNo\":1}", first);
        await(first, 1);
        assertEquals("[success]", first.events.toString());

        Heard second = new Heard();
        entry.request(url, "{\"pageNo\":1}", second);
        // The second request is answered synchronously from the cache with the stored parsed
        // value.
        assertEquals("[cache:true]", second.events.toString());
        assertEquals("[2]", second.last.getData().toString());
    }
}
