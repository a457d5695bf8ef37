/*
 * Checks when the native ad is loaded and shown, both through the full app (AppDriver launches,
 * skips and backs out) and through NativeAdManager built directly on a bare Activity. Every ad
 * that a manager hands to its loaded listener lands in `loaded`, so the tests judge loading by
 * that list. The cases covered are: a returning user attributed to ads, an index that is switched
 * off, a VIP user, an unshown ad going back to the cache, and a unit that has no strategy.
 */
package app.ads.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.ads.nativead2.AdContainer;
import app.recommend.dialog.PrivacyDialog;
import app.splash.UserAttribution;
import cn.minomex.AppDriver;
import cn.minomex.MainActivity;

/** The native ad: the returning ad-install user's full-screen ad, VIP, switch, cache and failure. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final AppDriver phone = new AppDriver();
    private final List<AdContainer> loaded = new ArrayList<>();

    /**
     * UserAttribution keeps its prefs and listeners in static fields that outlive a single test.
     * Clearing them and reinstalling providers makes each test start like a new process, so
     * attribution from an earlier test cannot switch the ad on.
     */
    @Before
    public void freshProcess() {
        UserAttribution.prefs = null;
        UserAttribution.instance.getListeners().clear();
        AppDriver.installProviders();
    }

    @Test
    public void returningAdUserSeesTheNativeAdOverMainUntilClosed() {
        PrivacyDialog.acceptPrivacy(app);
        // The "ads" value under T_MEDIA is what makes this user an ad-install user, and the
        // returning-user ad depends on it.
        app.getSharedPreferences("attribution", 0).edit().putString("T_MEDIA", "ads").apply();
        // the first start shows none: its end marks the first start over
        phone.launch();
        phone.waitMs(500);
        phone.click("Skip");
        phone.waitMs(500);
        assertFalse(phone.visibleText().contains("AD"));
        phone.back();
        phone.back();

        // This second launch is the returning start, the one after the first start was marked
        // over.
        phone.launch();
        phone.waitMs(500);
        phone.click("Skip");
        phone.waitMs(500);

        assertEquals(MainActivity.class, phone.top().getClass());
        assertTrue(phone.visibleText().contains("AD"));
        // Closing must remove the ad's own Close text from the screen, which shows the ad view was
        // taken down and not just hidden behind something.
        phone.click("Close");
        assertFalse(phone.visibleText().contains("Close"));
    }

    @Test
    public void vipUserAndSwitchedOffIndexLoadNothing() {
        // Index 199 counts as switched off for this unit, so the manager refuses before any load
        // is tried.
        NativeAdManager off = manager(199, "native_return");
        assertFalse(off.shouldLoadNativeAd());

        // Setting key_vip_status to 1 marks the user VIP. The load below must then deliver nothing
        // even after the 500 ms wait.
        app.getSharedPreferences("vip_status_sp", 0).edit().putInt("key_vip_status", 1).apply();
        NativeAdManager vip = manager(107, "native_return");
        vip.loadNativeAd();
        phone.waitMs(500);
        assertFalse(vip.shouldLoadNativeAd());
        assertTrue(loaded.isEmpty());
    }

    @Test
    public void anUnshownAdGoesBackToTheCacheAndIsReusedWithoutALoad() {
        NativeAdManager first = manager(107, "native_return");
        first.loadNativeAd();
        phone.waitMs(500);
        AdContainer ad = first.showNativeAd();
        // release() runs after showNativeAd() but before the ad was ever put on screen. That is
        // the case in which the ad goes back to the cache.
        first.release();

        NativeAdManager second = manager(107, "native_return");
        second.loadNativeAd();
        // Two entries means one from the first network load and one from the cache. assertSame
        // proves the second entry is the very same object, not a fresh load.
        assertEquals(2, loaded.size());
        assertSame(ad, loaded.get(1));
    }

    @Test
    public void aUnitWithoutStrategyFailsAndCallsNoListener() {
        NativeAdManager manager = manager(107, "unknown_unit");
        manager.loadFlowNativeAd("unknown_unit", "unknown_pos");
        phone.waitMs(500);
        assertTrue(loaded.isEmpty());
        // After the failed flow load there is nothing to show, so showNativeAd returns null and
        // does not throw.
        assertNull(manager.showNativeAd());
    }

    /**
     * Each manager gets its own freshly set-up Activity but reports to the shared `loaded` list,
     * so counts add up across the managers of one test.
     */
    private NativeAdManager manager(int index, String unitId) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdManager manager = new NativeAdManager(activity, index, unitId, "test");
        manager.setAdLoadedListener(loaded::add);
        return manager;
    }
}
