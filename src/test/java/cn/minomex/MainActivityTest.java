/*
 * Starts the program from scratch as a phone does and drives the main screen through an AppDriver.
 * It presses views by id or visible text, then checks what each press opens: the bottom tabs, the
 * home tools and banner, the works list and the rows of the settings tab. Works are stored by
 * saveWorks on a worker thread, and the list loads them off the main thread. For that reason
 * awaitShown and awaitNewest take turns advancing the driver's looper and sleeping on the real
 * clock until the screen catches up.
 */
package cn.minomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;

import noncommercial.camera.vm.WorkViewModelTest;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own driver and
     * nothing it tracked carries over.
     */
    private final AppDriver d = new AppDriver();

    /** Starts the program as a phone does; agreeing to the privacy terms leads to the main screen. */
    private Activity start() {
        // statics live as long as the process; each test is a new install
        app.splash.UserAttribution.prefs = null;
        // Everything here must happen before d.launch(), so that this launch meets none of an
        // earlier test's attribution listeners, stored works or providers.
        app.splash.UserAttribution.instance.getListeners().clear();
        WorkViewModelTest.forgetDatabase();
        AppDriver.installProviders();
        d.launch();
        d.click("同意");
        // Every test below relies on this: if consent does not land on MainActivity, the test
        // fails here instead of at some later click.
        assertEquals(MainActivity.class, d.top().getClass());
        return d.top();
    }

    @Test
    public void tabsSelectTheirPageAndBackTwiceLeaves() {
        Activity main = start();
        ViewPager2 pager = main.findViewById(app.camera.ResourceIds.main_view_pager2);
        int green = main.getColor(camera.core.Colors.nc_camera_base_color_4CCB76);
        // With user input off, the pager can only change page through the tab clicks below, never
        // by a swipe.
        assertFalse(pager.isUserInputEnabled());
        // Tab order: ll_main is page 0, ll_works is page 1 and ll_set is page 2.
        d.click("id/ll_works");
        assertEquals(1, pager.getCurrentItem());
        // Only the selected tab's label takes the green colour; the home label loses it.
        assertEquals(green, ((TextView) d.find("id/tv_works")).getCurrentTextColor());
        assertTrue(green != ((TextView) d.find("id/tv_main")).getCurrentTextColor());
        d.click("id/ll_set");
        assertEquals(2, pager.getCurrentItem());
        d.click("id/ll_main");
        assertEquals(0, pager.getCurrentItem());

        // The first back press only shows the exit warning and keeps the activity.
        d.back();
        assertEquals("再按一次退出本程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Looper idling would not move this clock, so a real sleep is needed to let the two-second
        // window run out.
        sleep(2100); // the window is measured on the wall clock
        d.back();
        assertFalse("a second back after 2 s only warns again", main.isFinishing());
        // This third press comes right after the second one, inside the new window, so the
        // activity finishes.
        d.back();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeToolsAndBannerOpenThePickerWithTheirEditType() {
        start();
        String[] tools = {"id/iv_filter", "id/iv_sticker", "id/iv_brush", "id/iv_adjust"};
        // Each tool maps to the edit type at the same index: filter 0, sticker 1, brush 3, adjust
        // 4.
        int[] types = {0, 1, 3, 4};
        for (int i = 0; i < tools.length; i++) {
            d.click(tools[i]);
            assertEquals(app.sticker.SelectPhotoActivity.class, d.top().getClass());
            assertEquals(types[i], d.top().getIntent().getIntExtra("edit_type", -1));
            // Going back returns to the main screen, where the next tool is found.
            d.back();
        }
        com.youth.banner.Banner<?, ?> banner = d.top().findViewById(app.camera.ResourceIds.banner);
        app.sticker.IndicatorView indicator = d.top().findViewById(app.camera.ResourceIds.iv_banner_indicator);
        assertEquals(3, indicator.getIndicatorOptions().getPageSize());
        int[] bannerTypes = {0, 1, 3};
        for (int page = 0; page < 3; page++) {
            // The banner's item index runs one above the page, so page 0 is item 1 and page 2 is
            // item 3; the indicator uses the page itself.
            assertEquals(page, banner.getCurrentItem() - 1);
            assertEquals(page, indicator.getCurrentPosition());
            clickShownBannerPage(banner);
            assertEquals(bannerTypes[page], d.top().getIntent().getIntExtra("edit_type", -1));
            d.back();
            // Waiting past three seconds lets the banner turn to the next page without a touch;
            // after the third page it wraps to page 0, which the last check confirms.
            d.waitMs(3100); // the banner turns by itself
        }
        assertEquals(0, indicator.getCurrentPosition());
    }

    @Test
    public void worksTabListsNewestFirstOnEachVisitPagesOnScrollRefreshesAndOpensTheCamera() throws Exception {
        start();
        d.click("id/ll_works");
        // A works tab with no works shows only its empty state, whose button opens the camera.
        awaitShown("id/ll_state");
        d.click("id/tv_btn");
        assertEquals(app.sticker.TakePhotoActivity.class, d.top().getClass());
        saveWorks(1, 25);
        // back on the tab, it reads its first page again
        d.back();
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) awaitShown("id/rlv");
        app.camera.ui.adapter.WorksAdapter adapter = (app.camera.ui.adapter.WorksAdapter) list.getAdapter();
        // Works come newest first and 20 to a page, so after 25 saves the first page runs from
        // work25 down to work6.
        awaitNewest(adapter, "work25.png");
        assertEquals(20, adapter.getItemCount());
        // Scrolling to the last loaded row asks for the next page; each round advances the looper
        // 50 ms and sleeps 10 ms, for at most 1000 rounds, until the remaining 5 arrive.
        list.smoothScrollToPosition(19);
        for (int i = 0; i < 1000 && adapter.getItemCount() < 25; i++) {
            d.waitMs(50);
            Thread.sleep(10);
        }
        assertEquals(25, adapter.getItemCount());
        // The oldest work, work1, ends the list at index 24.
        assertTrue(adapter.getItems().get(24).getPath().endsWith("work1.png"));
        d.click("id/iv_camera_resident");
        assertEquals(app.sticker.TakePhotoActivity.class, d.top().getClass());
        saveWorks(26, 26);
        d.back();
        awaitNewest(adapter, "work26.png");
        // a pull reloads the first page, and its spinner stops
        saveWorks(27, 27);
        // The pull only starts a refresh from the top of the list, so the list is scrolled there
        // first and given time to settle.
        list.scrollToPosition(0);
        d.waitMs(100);
        // A downward drag at x 160 from y 150 to y 400 is the pull gesture.
        d.swipe(160, 150, 160, 400);
        awaitNewest(adapter, "work27.png");
        d.waitMs(500);
        // The list's grandparent is the SwipeRefreshLayout. Its spinner must be off, and the
        // reload must leave just the first 20 works.
        assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) list.getParent().getParent()).isRefreshing());
        assertEquals(20, adapter.getItemCount());
    }

    @Test
    public void mineRowsOpenTheirPages() {
        start();
        d.click("id/ll_set");
        d.click("id/ll_about");
        assertEquals(app.sticker.AboutActivity.class, d.top().getClass());
        d.back();
        String[] rows = {"id/ll_private", "id/ll_service", "id/ll_feedback"};
        String[] pages = {"privacy.html", "agreement.html", "feedback.html"};
        for (int i = 0; i < rows.length; i++) {
            d.click(rows[i]);
            assertEquals(app.sticker.WebActivity.class, d.top().getClass());
            // Each row opens WebActivity on its own page: privacy, agreement, then feedback.
            assertTrue(d.top().getIntent().getStringExtra(app.sticker.WebActivity.EXTRA_URL).endsWith(pages[i]));
            d.back();
        }
        d.click("id/ll_share");
        // Sharing leaves the app, so the driver hands back the intent meant for another app: a
        // chooser wrapping a message that carries the official URL.
        Intent share = d.pendingOutsideIntent();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(app.config.BaseHostKt.getOfficialUrl()));
    }

    /** Saves works N..M as the editor records them (off the main thread). */
    private static void saveWorks(int from, int to) throws InterruptedException {
        java.io.File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // Storing happens on its own thread, as the editor does, and join() makes sure every work
        // from..to is stored before the caller goes on.
        Thread save = new Thread(() -> {
            for (int i = from; i <= to; i++) {
                app.camera.entity.Work work = new app.camera.entity.Work();
                // Only a path under the app's files folder is set, named work<i>.png, which the
                // list checks use to tell works apart.
                work.setPath(new java.io.File(dir, "work" + i + ".png").getPath());
                new app.cache.work.WorkRepository().saveWork(RuntimeEnvironment.getApplication(), work);
            }
        });
        save.start();
        save.join();
    }

    private void awaitNewest(app.camera.ui.adapter.WorksAdapter adapter, String name) throws InterruptedException {
        // Runs at most 500 rounds of 20 ms of looper time plus 10 ms of real sleep, stopping once
        // the list's first item ends with the given name.
        for (int i = 0; i < 500 && (adapter.getItemCount() == 0 || !adapter.getItems().get(0).getPath().endsWith(name)); i++) {
            d.waitMs(20);
            Thread.sleep(10);
        }
        assertTrue(adapter.getItems().get(0).getPath().endsWith(name));
    }

    /** Waits for the works list's background load to reach the screen. */
    private android.view.View awaitShown(String id) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            d.waitMs(20);
            try {
                // d.find throws an AssertionError while the view is not on screen yet, so it is
                // caught and retried.
                return d.find(id);
            } catch (AssertionError notYet) {
                Thread.sleep(20);
            }
        }
        // The last try sits outside the loop, so a view that never appears fails with the driver's
        // own message.
        return d.find(id);
    }

    private void clickShownBannerPage(com.youth.banner.Banner<?, ?> banner) {
        // The banner's ViewPager2 keeps its pages in a RecyclerView as child 0. The holder at the
        // current item is the page on screen.
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) banner.getViewPager2().getChildAt(0);
        list.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView.performClick();
        // settle lets the click's activity start finish before the caller checks the top activity.
        d.settle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The InterruptedException is rethrown unchecked, so callers such as the back-press
            // test need not declare it.
            throw new IllegalStateException(e);
        }
    }
}
