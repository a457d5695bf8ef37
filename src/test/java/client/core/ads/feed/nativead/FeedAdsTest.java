/*
 * Opens MainActivity against StubServer for the feed and promotion hosts and checks where native
 * ads land in the home list. openFeed finds the home RecyclerView, waits until it has items, and
 * settles. Ad rows are found by view type 1, and adAt binds a fresh holder to read the ad view at
 * a position. One test checks the top ad at position 1, a second ad after scrolling, and a new top
 * ad after the activity is stopped for 61 s. The other sets the VIP status and expects no ads.
 * tearDown restores the host property and the VIP status.
 */
package client.core.ads.feed.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ads.nativead2.AdContainer;
import app.feed.banner.HomeFragment;
import app.feed.banner.HomeFragmentTest;
import cn.minomex.MainActivity;
import com.filter.camera.common.pref.CommonSharedPrefs;
import lib.context.core.AppContextHolder;
import lib.prefs.base.PrefsReader;
import stubs.server.StubServer;

/** Native ads in the home feed list of the main screen (a phone-tall screen, so rows scroll past): the top ad, row ads as the list rests, none for a VIP. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class FeedAdsTest {
    private ActivityController<MainActivity> controller;
    private HomeFragment home;

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        StubServer server = StubServer.start(0);
        // Both hosts point at the same StubServer base URL, written as newline-separated key=value
        // lines.
        PrefsReader.update("camera_common_host.prop", ("feed.host=" + server.baseUrl() + "\npromotion.host=" + server.baseUrl()).getBytes());
    }

    @After
    public void tearDown() throws Exception {
        StubServer.stop();
        // Restores the shipped host property so later tests see the original hosts.
        cn.minomex.AppDriver.restoreShipped("camera_common_host.prop");
        CommonSharedPrefs.putInt("vip_status_sp", AppContextHolder.getContext(), "key_vip_status", 0);
    }

    private RecyclerView openFeed() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class);
        home = HomeFragmentTest.homeOf(controller.setup().get());
        RecyclerView list = find(home.tabController);
        // The feed items do not arrive at once; up to 400 rounds of idling and 20 ms sleep wait
        // for the first ones.
        for (int i = 0; i < 400 && list.getAdapter().getItemCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        settle();
        return list;
    }

    /**
     * Five one-second steps of main-looper time let posted loads and delayed layout work run.
     */
    private static void settle() {
        for (int i = 0; i < 5; i++) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Searches depth-first and returns the first RecyclerView under the view, or null if there is
     * none.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<Integer> adRows(RecyclerView list) {
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 1) rows.add(i);
        }
        return rows;
    }

    private static View adAt(RecyclerView list, int position) {
        // Binds a new type-1 holder at the position instead of using the on-screen one, so the ad
        // can be read even when its row is scrolled away.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 1);
        list.getAdapter().bindViewHolder(holder, position);
        return ((ViewGroup) holder.itemView).getChildAt(0);
    }

    @Test
    public void adsGoIntoTheFeedAndTheTopAdIsRefreshed() throws Exception {
        RecyclerView list = openFeed();
        assertEquals("the top ad on the second row", List.of(1), adRows(list));
        int rows = list.getAdapter().getItemCount();

        list.smoothScrollToPosition(rows - 1);
        settle();
        List<Integer> ads = adRows(list);
        assertEquals(2, ads.size());
        // The second ad must sit past position 4 (1 + 3), below the top ad and the three rows
        // after it.
        assertTrue("a row ad below the rows seen", ads.get(1) > 1 + 3);

        View top = adAt(list, 1);
        assertTrue(top instanceof AdContainer);
        // The activity is stopped and 61 s of looper time pass before it resumes, which must be
        // enough for the top ad to be replaced.
        controller.pause().stop();
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        controller.start().resume();
        settle();
        assertEquals(1, (int) adRows(list).get(0));
        // An identity comparison of the view bound at position 1 shows that the top ad was
        // replaced.
        assertTrue("a new top ad after its time", adAt(list, 1) != top);
    }

    @Test
    public void aVipSeesNoAds() throws Exception {
        // Status 1 under key_vip_status marks the user as VIP; tearDown resets it to 0.
        CommonSharedPrefs.putInt("vip_status_sp", AppContextHolder.getContext(), "key_vip_status", 1);
        RecyclerView list = openFeed();
        assertTrue(list.getAdapter().getItemCount() > 0);
        assertEquals(List.of(), adRows(list));
    }
}
