/*
 * Robolectric tests of the settings screen, each of which starts it directly with an intent
 * through openSettings. Every test seeds state before opening it, such as a cache file, a camera
 * preference, a remote config value or a stored user id, then checks what the rows show and what
 * tapping or toggling them does. A static app context is cleared both before and after every test.
 * Results computed in the background, such as the cache size, are waited for by polling the text
 * shown.
 */
package app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.solnotra.cameraaccts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.camera.prefs.CameraPreferences;
import cn.credit.account.login.ThirdLoginActivity;
import cn.minomex.AppDriver;

/** The settings screen: its rows open their pages, the cache clears, each switch keeps its own setting. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * The driver clicks views by id or visible text, and tracks which activity is on top.
     */
    private final AppDriver phone = new AppDriver();

    /** The kept app context would carry one test's into the next. */
    @org.junit.Before
    @org.junit.After
    public void forgetContext() {
        // Runs both before and after each test, so a context left by a failed test is gone as
        // well.
        app.ui.widget.list.ContextHolder.appContext = null;
    }

    private Activity openSettings() throws Exception {
        // Every test opens the screen through here, so the providers are installed anew before
        // each start.
        AppDriver.installProviders();
        return phone.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
    }

    /** The size is worked out off the main thread and shown after; waits for it. */
    private void awaitText(TextView view, String start) throws InterruptedException {
        // Up to 100 rounds of a 20 ms sleep plus a 10 ms driver wait, about three seconds. On
        // timeout it returns quietly, and the caller's assertion reports the text it last saw.
        for (int i = 0; i < 100 && !view.getText().toString().startsWith(start); i++) {
            Thread.sleep(20);
            phone.waitMs(10);
        }
    }

    @Test
    public void rowsOpenPagesAndTheCacheClears() throws Exception {
        // 4096 bytes in the cache folder give a size whose text starts with "4"; only that first
        // digit is checked, so the unit and format shown don't matter.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        Activity settings = openSettings();
        TextView size = settings.findViewById(R.id.axc);
        awaitText(size, "4");
        assertTrue(size.getText().toString(), size.getText().toString().startsWith("4"));
        // No session is stored yet, so the account row offers to log in.
        assertEquals("Log in", ((TextView) settings.findViewById(R.id.af3)).getText().toString());

        // Each row is followed by a back press so that the next click lands on the settings screen
        // again.
        phone.click("id/aeq");
        assertEquals(AboutActivity.class, phone.top().getClass());
        phone.back();
        phone.click("id/af8");
        assertEquals(WebActivity.class, phone.top().getClass());
        // The privacy row opens the in-app web page, and the URL it is given must end with the
        // privacy page.
        assertTrue(phone.top().getIntent().getStringExtra("extra_url").endsWith("/privacy.html"));
        phone.back();
        phone.click("id/af3");
        assertEquals(ThirdLoginActivity.class, phone.top().getClass());
        phone.back();

        // The clear-cache row asks first; "OK" confirms. The size is then recomputed, and the file
        // written above must be gone.
        phone.click("id/a6t");
        phone.click("OK");
        awaitText(size, "0");
        assertFalse(junk.exists());
        assertTrue(size.getText().toString(), size.getText().toString().startsWith("0"));
    }

    @Test
    public void eachSwitchReadsAndWritesItsOwnSetting() throws Exception {
        // The screen's switches read and write this same instance, so their changes can be checked
        // here without reopening anything.
        CameraPreferences prefs = CameraPreferences.getInstance();
        // Set before opening, so the front switch starts from a known value rather than whatever
        // an earlier write left.
        prefs.setFrontCamera(false);
        Activity settings = openSettings();
        SettingSwitch front = settings.findViewById(R.id.af9);
        SettingSwitch location = settings.findViewById(R.id.afe);
        SettingSwitch mirror = settings.findViewById(R.id.aeu);
        assertFalse(front.isChecked());
        assertFalse(location.isChecked());
        // Location and mirror are not seeded: these are the states the screen shows by default.
        assertTrue(mirror.isChecked());

        // Toggling in code runs the same change listeners as a user's tap, and those listeners
        // write the preferences checked below.
        front.setChecked(true);
        location.setChecked(true);
        mirror.setChecked(false);
        assertTrue(prefs.isFrontCamera());
        assertTrue(prefs.isLocationEnabled());
        assertFalse(prefs.isAutoMirror());
    }

    @Test
    public void theFaceSwitchGoesBackOffWhenItsQuestionIsDismissed() throws Exception {
        // The context holder is set up before the config is written; the config value turns on the
        // question that the face switch asks.
        lib.context.core.AppContextHolder.init(RuntimeEnvironment.getApplication());
        lib.prefs.base.PrefsReader.update("remote_config.prop", "face_api_agreement=1".getBytes());
        Activity settings = openSettings();
        SettingSwitch face = settings.findViewById(R.id.aer);
        // Turning the switch on opens the question as a dialog, which stays on top of the screen.
        face.setChecked(true);
        // the back key
        org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel();
        // Gives the dialog's cancel callback time to run before the switch is checked.
        phone.waitMs(10);
        assertFalse(face.isChecked());
    }

    @Test
    public void aSignedInUserLogsOutAfterTheDialog() throws Exception {
        // commit writes synchronously, so the stored user id is in place before the screen reads
        // it and shows the signed-in state.
        RuntimeEnvironment.getApplication().getSharedPreferences("session_store", 0).edit()
                .putString("user_id", "u1").commit();
        Activity settings = openSettings();
        TextView login = settings.findViewById(R.id.af3);
        assertEquals("Log out", login.getText().toString());
        // This row is shown only while a user is signed in.
        assertEquals(android.view.View.VISIBLE, settings.findViewById(R.id.aff).getVisibility());

        phone.click("id/af3");
        // The log-out row asks for confirmation, and "OK" logs the user out.
        phone.click("OK");
        assertEquals("Log in", login.getText().toString());
        assertEquals(android.view.View.GONE, settings.findViewById(R.id.aff).getVisibility());
        // The session store itself must be logged out too, not only the labels on the screen.
        assertFalse(app.camera.core.session.SessionStore.INSTANCE.isLoggedIn());
    }
}
