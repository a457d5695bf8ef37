/*
 * Tests the offers page. Depending on the launch extra and the settings read through PrefsReader,
 * the page shows a web page of offers, a newcomer guide, or a choice between unlocking and
 * watching a rewarded video. Most tests open the page through open, which idles the main looper so
 * fragments are attached before the checks. Settings written with PrefsReader.update are wiped
 * after each test so they cannot carry into the next. One long test walks the app instead, from
 * launch to the result page against a local stub server, and checks the page is reached with an
 * empty source.
 */
package com.bramerel.edit.free.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.solnotra.cameraaccts.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ad.util.RewardAdCounter;
import app.iap.web.fragment.VipUnlockFragment;
import cn.minomex.AppDriver;
import cn.minomex.userguide.NewGuideAnimationFragment;
import lib.prefs.base.PrefsReader;

@RunWith(RobolectricTestRunner.class)
public class VipBuyActivityTest {

    /**
     * Puts the source under the empty extra key only when it is non-null. With null, the page
     * opens with the newcomer guide, as the guide test relies on.
     */
    private static VipBuyActivity open(String source) {
        Intent intent = new Intent();
        if (source != null) intent.putExtra("", source);
        VipBuyActivity page = Robolectric.buildActivity(VipBuyActivity.class, intent).setup().get();
        // Runs pending main-thread work so fragment transactions have finished before the caller
        // checks them.
        ShadowLooper.idleMainLooper();
        return page;
    }

    @After
    public void resetSettings() {
        // Empty contents reset both the global settings and the fetched config after every test.
        PrefsReader.update(PrefsReader.GLOBAL_FILE, new byte[0]);
        PrefsReader.update("cloud_config.prop", new byte[0]);
    }

    /** From the start: home tool, a photo, the editor's Done, the result page's "Remove watermark". */
    @Test
    public void resultPageOpensTheOffersPageFromTheStart() throws Exception {
        // Installs a gallery with sample photos so the picker has something to show.
        cn.minomex.HostGallery.install();
        cn.minomex.HostGallery.addSamples();
        String url = stubs.server.StubServer.start(0).baseUrl();
        // Points the template host and the offers page host at the stub server, so the loaded
        // address can be compared with its base.
        PrefsReader.update("camera_common_host.prop", ("template.host=" + url + "\nviph5.host=" + url + "vip-auto/index.html").getBytes());
        // Clears attribution state and the works database so the launch behaves as a first run.
        app.splash.UserAttribution.prefs = null;
        app.splash.UserAttribution.instance.getListeners().clear();
        noncommercial.camera.vm.WorkViewModelTest.forgetDatabase();
        cn.minomex.AppDriver d = new cn.minomex.AppDriver();
        try {
            d.launch();
            d.click("同意");
            d.grant(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            d.click("id/iv_brush");
            androidx.recyclerview.widget.RecyclerView grid = (androidx.recyclerview.widget.RecyclerView) d.find("id/rlv");
            // Polls up to 200 times, 10 ms apart, until the photo grid has an adapter.
            for (int i = 0; i < 200 && grid.getAdapter() == null; i++) {
                Thread.sleep(10);
                d.settle();
            }
            d.waitMs(100);
            grid.findViewHolderForAdapterPosition(0).itemView.performClick();
            d.settle();
            d.click("id/btn_complete");
            // Polls up to 300 times, 10 ms apart, until the result page shows its "Remove
            // watermark" entry.
            for (int i = 0; i < 300 && !d.visibleText().contains("Remove watermark"); i++) {
                Thread.sleep(10);
                d.settle();
            }
            d.click("Remove watermark");
            d.click("id/tv_watermark_confirm");
            assertTrue(d.top() instanceof VipBuyActivity);
            String loaded = shadowOf((WebView) d.find("id/vip_web_view")).getLastLoadedUrl();
            // This route passes no source, so the query ends with an empty value.
            assertEquals(url + "vip-auto/index.html?source=", loaded);
            d.back();
            // Back closes the offers page and returns to the result page.
            assertTrue(d.visibleText().contains("Remove watermark"));
        } finally {
            // The server is stopped even when a step above fails.
            stubs.server.StubServer.stop();
        }
    }

    @Test
    public void offersPageLoadsWithItsSourceAndBackCloses() {
        VipBuyActivity page = open("home");
        assertTrue(page.contentFragment.isAdded());
        // A named source skips the newcomer guide.
        assertNull(page.guideFragment);
        WebView web = page.findViewById(R.id.vip_web_view);
        assertEquals("http://127.0.0.1:18318/vip-auto/index.html?source=home", shadowOf(web).getLastLoadedUrl());
        // With default settings, the reward choice stays hidden and the web page loads at once.
        assertFalse(page.findViewById(R.id.clRewardContainer).isShown());

        // a page that fails to load shows the retry page; "reload" loads it again
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "http://x");
        assertTrue(page.findViewById(R.id.retry_layout).isShown());
        // The reload control hides the retry layout again.
        page.findViewById(R.id.tv_by_hand).performClick();
        assertFalse(page.findViewById(R.id.retry_layout).isShown());

        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void newcomerGuideShowsOverThePageUntilTapped() {
        VipBuyActivity page = open(null);
        NewGuideAnimationFragment guide = page.guideFragment;
        assertTrue(guide.isAdded());
        // its pages (GuideAnimAdapter): the first, then the next one swiped to
        assertNotNull(AppDriver.findText(guide.getView(), "第1段视频"));
        ((androidx.viewpager2.widget.ViewPager2) guide.getView().findViewById(R.id.guide_pages)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        // The adapter's selected position follows the pager's current item.
        assertEquals(1, guide.adapter.selectedPosition);
        assertNotNull(AppDriver.findText(guide.getView(), "看完第2段视频，福利进度2/3"));
        // A tap anywhere on the guide removes it and leaves the offers content attached.
        guide.getView().performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(guide.isAdded());
        assertTrue(page.contentFragment.isAdded());
    }

    @Test
    public void rewardChoiceVipUnlockOrWatchedVideo() {
        // Turns on two global settings keys; with them the page opens on the reward choice and
        // loads no web page yet.
        PrefsReader.update(PrefsReader.GLOBAL_FILE, "wHGbpxM=1\nEHo4KrP=1\n".getBytes());
        VipBuyActivity page = open("home");
        WebView web = page.findViewById(R.id.vip_web_view);
        assertTrue(page.findViewById(R.id.clRewardContainer).isShown());
        assertNull(shadowOf(web).getLastLoadedUrl());

        // no ad can be had for the page's slot: the choice comes back, nothing is counted
        page.findViewById(R.id.ll_watch_video).performClick();
        // Before any strategy is set for the slot, the ad load fails within a second, the choice
        // shows again and nothing is counted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(page.findViewById(R.id.clRewardContainer).isShown());
        assertEquals(0, RewardAdCounter.INSTANCE.getRewardShowCount());

        // Gives the slot a rewarded strategy, so the next tap shows an ad.
        PrefsReader.update("cloud_config.prop", "strategy.=strategy_vip_reward\n".getBytes());
        page.findViewById(R.id.ll_watch_video).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(page.isFinishing());
        // Closing the ad counts one reward shown and finishes the page.
        AppDriver.findText(page.findViewById(android.R.id.content), "Close").performClick();
        assertEquals(1, RewardAdCounter.INSTANCE.getRewardShowCount());
        assertTrue(page.isFinishing());

        VipBuyActivity again = open("home");
        // Choosing to unlock hides the choice and loads the offers page for the same source.
        again.findViewById(R.id.ll_vip_unlock).performClick();
        assertFalse(again.findViewById(R.id.clRewardContainer).isShown());
        assertEquals("http://127.0.0.1:18318/vip-auto/index.html?source=home",
                shadowOf((WebView) again.findViewById(R.id.vip_web_view)).getLastLoadedUrl());
    }
}
