/*
 * Drives the main screen's home feed in Robolectric against a local StubServer. setUp points the
 * feed and promotion hosts at that server, writes a global pref, builds MainActivity and finds the
 * feed fragment with homeOf. The tests read rows straight from the feed's RecyclerView adapter,
 * click tabs, the ad and the entry, and check started intents, toasts and the request paths the
 * server logged. The pref files and the ClickUtils click time are static and outlive a test. For
 * that reason tearDown resets them and stops the server before the next test builds its own.
 */
package app.feed.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import java.util.function.BooleanSupplier;

import app.sticker.WebActivity;
import cn.minomex.MainActivity;
import lib.context.core.AppContextHolder;
import lib.prefs.base.PrefsReader;
import stubs.server.StubServer;

/** The home feed of the main screen's home tab, from the stand-in server: tabs, feed with promotions, operation ad, entry page. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private StubServer server;
    private FragmentActivity activity;
    /**
     * Set fresh by setUp for each test; home is the fragment that homeOf found inside activity.
     */
    private HomeFragment home;

    @Before
    public void setUp() throws Exception {
        // Runs first, so the holder has the Robolectric application before prefs are written and
        // MainActivity is built.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        server = StubServer.start(0);
        // The feed and promotion hosts both resolve to the same server, one key per line as in a
        // properties file.
        PrefsReader.update("camera_common_host.prop", ("feed.host=" + server.baseUrl() + "\npromotion.host=" + server.baseUrl()).getBytes());
        // Written before MainActivity is built; tearDown empties this file again.
        PrefsReader.update(PrefsReader.GLOBAL_FILE, "feature_27=1\n".getBytes());
        // setup() takes the activity through create, start and resume, but fragments added along
        // the way may still wait on the main looper, hence homeOf.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = homeOf(activity);
    }

    /** The home feed as the main screen shows it: in its home tab, under the tools. */
    public static HomeFragment homeOf(FragmentActivity main) {
        // Up to 100 rounds: each idles the main looper so pending fragment transactions run, then
        // scans the child manager of every top-level fragment.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                Fragment home = tab.getChildFragmentManager().findFragmentById(com.solnotra.cameraaccts.R.id.home_feed);
                // A fragment without a view yet is passed over, because the tests reach into its
                // views at once.
                if (home != null && home.getView() != null) return (HomeFragment) home;
            }
        }
        // After 100 idle rounds with no match the test fails here instead of getting null.
        throw new AssertionError("no home feed in the main screen");
    }

    @After
    public void tearDown() throws Exception {
        // Undoes the static changes made by setUp and the tests: the server, the click guard, the
        // host file back to its shipped content, and an empty global file.
        StubServer.stop();
        forgetLastClick();
        cn.minomex.AppDriver.restoreShipped("camera_common_host.prop");
        PrefsReader.update(PrefsReader.GLOBAL_FILE, new byte[0]);
    }

    /** The double-tap guard's last click is kept across tests, whose clocks each start anew. */
    private static void forgetLastClick() throws Exception {
        // Reached by reflection; setLong(null, ...) works because the field is static.
        java.lang.reflect.Field last = app.camera.prefs.ClickUtils.class.getDeclaredField("lastClick");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /**
     * Polls up to 400 times, idling the main looper and sleeping 20 ms per round, so work has
     * about 8 s to finish; the last assert fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first search for the first RecyclerView at or under view; returns null if there is
     * none.
     */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Creates a holder of view type 0 and binds position into it, so the result does not depend on
     * which rows the list has laid out. Assumes the bound item is a ViewGroup whose child 1 is a
     * TextView.
     */
    private static String row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) ((ViewGroup) holder.itemView).getChildAt(1)).getText().toString();
    }

    @Test
    public void feedTabsPromotionsAndTheOperationAd() throws Exception {
        RecyclerView list = list(home.tabController);
        // The feed arrives asynchronously, so the count is awaited before it is checked.
        await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(7, list.getAdapter().getItemCount());
        // row() binds each position afresh, so these checks read the adapter's data.
        assertEquals("会员限时五折", row(list, 3));
        assertEquals("街拍", row(list, 5));

        ViewGroup column = (ViewGroup) home.tabController.getChildAt(0);
        // The tab strip is reached by position: tabController's first child, then its first child,
        // then that child's first child, a LinearLayout with one view per tab.
        LinearLayout tabs = (LinearLayout) ((ViewGroup) column.getChildAt(0)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        // The new tab's four rows are checked without awaiting, so the switch takes effect within
        // performClick.
        tabs.getChildAt(1).performClick();
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("雪山", row(list, 1));

        // Promotion loads are counted now, so the refresh below can be shown not to add one.
        int promotionLoads = (int) StubServer.REQUESTS.stream().filter(p -> p.contains("banner/types/list")).count();
        home.cacheManager.refresh();
        // The wait ends once the server has seen a second home/feed request; the first came from
        // the initial load awaited above.
        await(() -> StubServer.REQUESTS.stream().filter(p -> p.contains("home/feed")).count() == 2);
        // A short real-time wait plus one idle gives a late promotion request the chance to show
        // up before the count is compared.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals("within the request interval", promotionLoads,
                StubServer.REQUESTS.stream().filter(p -> p.contains("banner/types/list")).count());

        assertNotNull(AppConfig.Companion.getInstance().getCurrentAd());
        // Cleared again so this click is not taken as a double tap after the tab click above.
        forgetLastClick();
        home.adView.performClick();
        // getNextStartedActivity() removes the intent it returns, so a later check would not see
        // it again.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(WebActivity.EXTRA_URL).endsWith("camera/page/gift.html"));
        // Set visible first, so the alpha checks below start from a shown view.
        home.adView.setVisibility(View.VISIBLE);
        home.onAdPaused();
        // onAdPaused() dims the view to half alpha at once.
        assertEquals(0.5f, home.adView.getAlpha(), 0f);
        home.onAdDismissed();
        // Restoring full alpha needs main-looper time, so the looper clock is run 1 s ahead before
        // the check.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(1f, home.adView.getAlpha(), 0f);
        home.closeButton.performClick();
        // Closing hides the ad view as GONE, not merely INVISIBLE.
        assertEquals(View.GONE, home.adView.getVisibility());
    }

    @Test
    public void theEntryOpensItsPageOrSaysItFailed() throws Exception {
        assertEquals(View.VISIBLE, home.clickContainer.getVisibility());
        // The host file is rewritten with an entry path the server does not answer with a page,
        // and the click that follows picks it up.
        PrefsReader.update("camera_common_host.prop", ("feed.host=" + server.baseUrl() + "\npath.feed.entry=camera/api/home/none").getBytes());
        home.clickContainer.performClick();
        // The toast is awaited because it only shows once the failed request has come back.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("页面加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());

        // Without path.feed.entry, the entry opens the activity page in WebActivity.
        PrefsReader.update("camera_common_host.prop", ("feed.host=" + server.baseUrl()).getBytes());
        home.clickContainer.performClick();
        // peekNextStartedActivity leaves the intent in place for getNextStartedActivity below.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(WebActivity.EXTRA_URL).endsWith("camera/page/activity.html"));
    }

    /** A fetched remote config that turns the entry off hides it the next time the main screen starts. */
    @Test
    public void theRemoteEntrySwitchHidesTheEntry() {
        // Only a home fragment created after this write is checked; the one from setUp is left as
        // it was.
        PrefsReader.update(PrefsReader.GLOBAL_FILE, "home_entry_enabled=0\n".getBytes());
        HomeFragment next = homeOf(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(View.GONE, next.clickContainer.getVisibility());
    }
}
