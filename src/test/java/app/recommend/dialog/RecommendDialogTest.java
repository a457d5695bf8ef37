/*
 * Runs the whole app through AppDriver to check the home-page recommendation dialog driven by
 * gamely_play.json, and calls GamelyPlayManager directly for its show rules. config stores a
 * three-feature file through PrefsReader.update. start clears static attribution state and the
 * work database, launches, taps 同意 and expects MainActivity on top. dialog finds the fragment by
 * its recommend tag. Time passes only through the driver's waitMs, which is what moves the
 * five-second carousel.
 */
package app.recommend.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import app.camera.prefs.GamelyPlayManager;
import app.camera.prefs.ShowType;
import cn.minomex.AppDriver;
import cn.minomex.MainActivity;
import lib.prefs.base.PrefsReader;
import noncommercial.camera.vm.WorkViewModelTest;

/** The fun-feature recommendations on the home page: the carousel, its links, and when it shows. */
@RunWith(RobolectricTestRunner.class)
public class RecommendDialogTest {
    private final AppDriver d = new AppDriver();

    /** The shipped settings again, for the tests after these in the same process. */
    @After
    public void tearDown() throws Exception {
        AppDriver.restoreShipped("gamely_play.json");
    }

    /** A fetched gamely_play.json that turns the home-page recommendation on. */
    private static void config(int intervalSeconds, int maxCount) {
        // Each title is shown as 快来试试 plus the title, percent as the subtitle and buttonContent as
        // the button text, so the takephoto entry shows 快来试试拍照. The third entry leaves percent and
        // buttonContent empty for the carousel test.
        String json = "{\"home_page\":{\"enable\":1,\"interval_date\":" + intervalSeconds + ",\"max_count\":" + maxCount + "},"
                + "\"data\":["
                + "{\"id\":\"takephoto\",\"deepLink\":\"xapplink://photoapp.example/takephoto\",\"title\":\"拍照\",\"percent\":\"一键拍出好照片\",\"buttonContent\":\"去拍照\",\"imgUrl\":\"file:///android_asset/gamely/takephoto.png\"},"
                + "{\"id\":\"edit\",\"deepLink\":\"xapplink://photoapp.example/select_photo?EDIT_MODE=1\",\"title\":\"修图\",\"percent\":\"滤镜、贴纸、裁剪\",\"buttonContent\":\"去修图\",\"imgUrl\":\"file:///android_asset/gamely/edit.png\"},"
                + "{\"id\":\"more\",\"deepLink\":\"xapplink://photoapp.example/more_fun\",\"title\":\"更多玩法\",\"percent\":\"\",\"buttonContent\":\"\",\"imgUrl\":\"file:///android_asset/gamely/more.png\"}]}";
        // Each test calls this before start or before a GamelyPlayManager check, so the next read
        // sees it.
        PrefsReader.update("gamely_play.json", json.getBytes());
    }

    private Activity start() {
        // Drops what an earlier test left in the attribution prefs, in its listeners and in the
        // work database before the launch.
        app.splash.UserAttribution.prefs = null;
        app.splash.UserAttribution.instance.getListeners().clear();
        WorkViewModelTest.forgetDatabase();
        AppDriver.installProviders();
        // the launcher's phone: animations off, so a looping animation on the dialog ends at once
        android.provider.Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        d.launch();
        // Accepting the 同意 prompt leads to MainActivity.
        d.click("同意");
        assertEquals(MainActivity.class, d.top().getClass());
        return d.top();
    }

    private RecommendDialog dialog() {
        return (RecommendDialog) ((FragmentActivity) d.top()).getSupportFragmentManager().findFragmentByTag("recommend");
    }

    @Test
    public void homePageRecommendsAFeatureAndItsButtonOpensIt() {
        config(3600, 3);
        start();
        // The dialog is up as soon as start returns, showing the first feature's title and
        // subtitle.
        assertTrue(d.visibleText().contains("快来试试拍照"));
        assertTrue(d.visibleText().contains("一键拍出好照片"));
        // Half a second for the ad layout to receive its single child view.
        d.waitMs(500);
        ViewGroup ad = dialog().getView().findViewById(com.solnotra.cameraaccts.R.id.ad_view_layout);
        assertEquals(1, ad.getChildCount());

        // The button follows the takephoto deep link to TakePhotoActivity.
        d.click("去拍照");
        assertEquals(app.sticker.TakePhotoActivity.class, d.top().getClass());
    }

    @Test
    public void theCarouselMovesOnEveryFiveSecondsAndALinkNothingOpensOnlyCloses() {
        config(3600, 3);
        Activity main = start();
        // Five seconds moves the carousel to the second feature, edit.
        d.waitMs(5000);
        assertTrue(d.visibleText().contains("快来试试修图"));
        d.waitMs(5000);
        // the dialog may have come up a little after the start returned: give its timer that long
        for (int i = 0; i < 20 && !d.visibleText().contains("快来试试更多玩法"); i++) {
            d.waitMs(100);
        }
        // the third feature has no subtitle or button text: the earlier ones stay
        assertTrue(d.visibleText().contains("快来试试更多玩法"));
        assertTrue(d.visibleText().contains("去修图"));

        RecommendDialog dialog = dialog();
        // tvGet on the more page follows the more_fun link. Only the dismissal happens, and
        // MainActivity stays on top.
        d.click("id/tvGet");
        assertTrue(dialog.isDismissed());
        assertEquals(main, d.top());
    }

    @Test
    public void itShowsOnlyWhenSwitchedOnAfterItsIntervalAndUpToItsCount() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // enable 0 turns the home page off even with a data entry present.
        PrefsReader.update("gamely_play.json", "{\"home_page\":{\"enable\":0},\"data\":[{\"id\":\"a\"}]}".getBytes());
        assertFalse(GamelyPlayManager.INSTANCE.canShowAd(context, ShowType.TYPE_FIRST_PAGE));

        // An interval of 0 and a count of 2 allow the first page at once. The config has no
        // section for the exit-cutout type, so that type stays off.
        config(0, 2);
        assertTrue(GamelyPlayManager.INSTANCE.canShowAd(context, ShowType.TYPE_FIRST_PAGE));
        assertFalse(GamelyPlayManager.INSTANCE.canShowAd(context, ShowType.TYPE_EXIT_CUTOUT));
        // Each call adds one to the first-page shown count; after two it equals max_count 2.
        GamelyPlayManager.INSTANCE.incrementShownCount(context, ShowType.TYPE_FIRST_PAGE);
        GamelyPlayManager.INSTANCE.incrementShownCount(context, ShowType.TYPE_FIRST_PAGE);
        assertFalse("two shows reach the count", GamelyPlayManager.INSTANCE.canShowAd(context, ShowType.TYPE_FIRST_PAGE));

        // A new count of 5 leaves room, so only the one-hour interval started by saveLastTime can
        // refuse.
        config(3600, 5);
        GamelyPlayManager.INSTANCE.saveLastTime(context, ShowType.TYPE_FIRST_PAGE);
        assertFalse("shown less than an hour ago", GamelyPlayManager.INSTANCE.canShowAd(context, ShowType.TYPE_FIRST_PAGE));
    }
}
