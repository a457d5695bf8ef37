/*
 * Runs the program's start under Robolectric: the splash screen, the privacy dialog and its two
 * refusal pages, and the natural or ad-sourced attribution with its splash ad. It also covers a
 * start from a link, a start on return to the foreground, and the start-up work that consent
 * triggers. @Before resets the process-wide attribution state and the providers, because the
 * process outlives each test. Tests that skip the dialog call PrivacyDialog.acceptPrivacy before
 * launching, and the driver presses buttons by their visible text.
 */
package cn.minomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.common.base.feature.deeplink.init.DeepLinkInitializer;
import app.recommend.dialog.PrivacyDialog;
import app.splash.SplashFragment;
import app.splash.UserAttribution;
import app.reporter.ReportScheduler;
import app.sdk.init.SdkInitializer;
import app.support.base.common.DeepLinkRouter;
import lib.prefs.base.PrefsReader;
import org.robolectric.shadows.ShadowLooper;
import sdk.init.result.RouterModule;

/** The start: splash, privacy consent, attribution and the splash ad, on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Consent and attribution are read and written through this context's stored preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final AppDriver phone = new AppDriver();

    @Before
    public void freshProcess() {
        // statics live as long as the process; each test is a new install
        UserAttribution.prefs = null;
        UserAttribution.instance.getListeners().clear();
        AppDriver.installProviders();
    }

    @Test
    public void firstRunAsksConsentThenNaturalUserGoesToMain() {
        Activity splash = phone.launch();
        assertTrue(splash instanceof SplashActivity);
        // The splash content is a SplashFragment under the tag "SplashFragment_", and the privacy
        // dialog is already up before any press.
        assertTrue(((FragmentActivity) splash).getSupportFragmentManager().findFragmentByTag("SplashFragment_") instanceof SplashFragment);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        phone.click("同意");

        assertTrue(PrivacyDialog.isAgreed(app));
        // No attribution source is stored in this test, so after consent the user counts as
        // NATURAL and goes straight to the main screen.
        assertEquals(UserAttribution.AttributionType.NATURAL, UserAttribution.instance.getCurrentAttribution(app));
        assertEquals(MainActivity.class, phone.top().getClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void refusingTwiceClosesTheAppAndAskingAgainOnTheNextStart() {
        Activity splash = phone.launch();
        assertButtonsOnScreen();
        phone.click("不同意");
        // The first refusal does not close anything; it only turns the dialog to a second page
        // with a harder refusal button.
        assertTrue("the second page", phone.visibleText().contains("不同意并退出"));
        assertButtonsOnScreen();
        assertFalse(splash.isFinishing());

        phone.click("不同意并退出");
        // The second refusal finishes the splash, and consent stays unrecorded, so the next start
        // asks again.
        assertTrue(splash.isFinishing());
        assertFalse(PrivacyDialog.isAgreed(app));
    }

    /** Both buttons of the dialog's page lie whole in its window, and the window on the screen. */
    private void assertButtonsOnScreen() {
        View window = phone.frontRoot();
        // The dialog's window may be no taller than the display.
        assertTrue(window.getHeight() <= window.getResources().getDisplayMetrics().heightPixels);
        for (String id : new String[] {"id/btn_disagree", "id/btn_agree"}) {
            View button = phone.find(id);
            int[] at = new int[2];
            button.getLocationInWindow(at);
            // Each button's bottom and right edges must fall inside the window. For example, a
            // button at y 900 with height 120 fails in a 1000-pixel window.
            assertTrue(id, at[1] + button.getHeight() <= window.getHeight() && at[0] + button.getWidth() <= window.getWidth());
        }
    }

    @Test
    public void agreedUserSeesNoDialog() {
        PrivacyDialog.acceptPrivacy(app);
        phone.launch();
        // With consent already stored, no dialog is ever created and the launch goes straight to
        // MainActivity.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    @Test
    public void unnaturalUserGetsTheSplashAdThenMain() {
        PrivacyDialog.acceptPrivacy(app);
        // A stored T_MEDIA value marks the user as coming from an ad source, which later reads as
        // UNNATURAL.
        app.getSharedPreferences("attribution", 0).edit().putString("T_MEDIA", "ads").apply();

        Activity splash = phone.launch();
        // Half a second lets the splash ad load into its holder and show its AD label.
        phone.waitMs(500);
        ViewGroup adHolder = splash.findViewById(com.solnotra.cameraaccts.R.id.aqh);
        assertEquals(View.VISIBLE, adHolder.getVisibility());
        assertTrue(phone.visibleText().contains("AD"));

        phone.click("Skip");
        assertEquals(UserAttribution.AttributionType.UNNATURAL, UserAttribution.instance.getCurrentAttribution(app));
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    @Test
    public void theLinkTheAppWasOpenedWithOpensOverTheMainScreen() {
        PrivacyDialog.acceptPrivacy(app);
        // a run after the consent: the Application's start-up has set up the deep links
        DeepLinkInitializer.init(RuntimeEnvironment.getApplication());
        // A start carrying this link opens TakePhotoActivity on top of MainActivity, so going back
        // lands on the main screen.
        Intent intent = new Intent(app, SplashActivity.class).setData(android.net.Uri.parse("xapplink://photoapp.example/takephoto"));
        phone.start(intent);
        assertEquals(app.sticker.TakePhotoActivity.class, phone.top().getClass());
        phone.back();
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    @Test
    public void startedByEnteringTheForegroundOnlyShowsTheSplash() {
        PrivacyDialog.acceptPrivacy(app);
        UserAttribution.instance.setCurrentAttribution(app, UserAttribution.AttributionType.UNNATURAL);
        Intent intent = new Intent(app, SplashActivity.class).putExtra("STARTED_BY_ENTER_FOREGROUND", true);

        Activity splash = phone.start(intent);
        // Six seconds covers the whole splash. A foreground start ends with the splash finished
        // and no activity started after it.
        phone.waitMs(6000);

        assertTrue(splash.isFinishing());
        assertNull(phone.top());
    }

    /** Agreeing runs the start-up work: the app-init helper hands the router SDK the app's router, the report list is fetched. */
    @Test
    public void agreeingStartsTheSdksAndFetchesTheReportList() throws Exception {
        // The done flag is static and would stay set from an earlier test, so it is cleared to let
        // the initializer run again.
        java.lang.reflect.Field done = SdkInitializer.class.getDeclaredField("done");
        done.setAccessible(true);
        done.setBoolean(null, false);
        // The router is cleared first, so the later check proves that agreeing installed the app's
        // DeepLinkRouter.
        RouterModule.install(null);
        // Global settings turn reporting on and give a two-item list, camera and album. The
        // finally block empties them so no other test sees them.
        PrefsReader.update(PrefsReader.GLOBAL_FILE, "report.enabled=true\nbflst=camera,album\n".getBytes());
        try {
            phone.launch();
            phone.click("同意");
            assertTrue(RouterModule.getRouter() instanceof DeepLinkRouter);
            ReportScheduler kept = new ReportScheduler(app);
            // Polls at most 200 times: sleep 10 ms, run the main looper, reload the stored list,
            // and stop once entries appear.
            for (int i = 0; i < 200 && kept.getEntries().isEmpty(); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
                kept.load();
            }
            assertEquals(java.util.List.of("camera", "album"), kept.getEntries());
        } finally {
            PrefsReader.update(PrefsReader.GLOBAL_FILE, new byte[0]);
        }
    }
}
