/*
 * Checks the promotion countdown as it reads through the global prefs file: the fixed cycle and
 * day lengths, how a millisecond span splits into hour, minute and second text, when the reminder
 * counts as due, and how the badge drawables are sized. Each test can swap the active network for
 * none to look offline and can write a session limit into the global file. tearDown puts both back
 * so one test's settings never reach the next.
 */
package app.countdown.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import app.common.core.util.widget.drawable.tag.TagDrawable;
import app.feature.main.countdown.ui.view.badge.shape.CacheManager;
import lib.context.core.AppContextHolder;
import lib.prefs.base.PrefsReader;

import static org.robolectric.Shadows.shadowOf;

/** The promotion countdown: its cycle and day, when its reminder is due, its time text, its badge. */
@RunWith(RobolectricTestRunner.class)
public class CountdownPrefsTest {
    private Context context;
    private ConnectivityManager cm;
    private NetworkInfo network;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so setOnline(true) can put back the same network Robolectric reported at start.
        network = cm.getActiveNetworkInfo();
    }

    @After
    public void tearDown() {
        setOnline(true);
        // Overwrites the global file with zero bytes, so a session limit written by one test is
        // gone in the next.
        PrefsReader.update(PrefsReader.GLOBAL_FILE, new byte[0]);
    }

    private void setOnline(boolean online) {
        // A null active network is how ConnectivityManager reports that there is no connection.
        shadowOf(cm).setActiveNetworkInfo(online ? network : null);
    }

    @Test
    public void cycleOfTwoHoursDayOfADayAndTheTimeText() {
        assertEquals(2 * 3600000L, CountdownPrefs.getCycleMillis());
        assertEquals(24, CountdownPrefs.getDayHours());
        assertEquals(24 * 3600000L, CountdownPrefs.getDayMillis());
        // 26 h 34 min 7 s is 93,600,000 + 2,040,000 + 7,000 = 95,647,000 ms. Hours are not wrapped
        // at the 24-hour day, and seconds get no leading zero.
        long t = 26 * 3600000L + 34 * 60000L + 7 * 1000L;
        assertEquals("26", CountdownPrefs.formatHours(t));
        assertEquals("34", CountdownPrefs.formatMinutes(t));
        assertEquals("7", CountdownPrefs.formatSeconds(t));
    }

    @Test
    public void theReminderIsDueOnlineInFrontPastTheSessionLimit() {
        PrefsReader.update(PrefsReader.GLOBAL_FILE, "countdown.session.max=1\n".getBytes(StandardCharsets.UTF_8));
        setOnline(true);
        // Sets up an activity so that one is resumed when the reminder is checked.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(CountdownPrefs.isEnabled());
        assertTrue(CountdownPrefs.isReminderDue());
        setOnline(false);
        assertFalse(CountdownPrefs.isReminderDue());

        // Raising the limit to 25 with the network back makes the reminder not due, though nothing
        // else changed.
        PrefsReader.update(PrefsReader.GLOBAL_FILE, "countdown.session.max=25\n".getBytes(StandardCharsets.UTF_8));
        setOnline(true);
        assertFalse("within the first sessions", CountdownPrefs.isReminderDue());
    }

    @Test
    public void theBadgeIsBuiltSilentlyAndLeftOutFlagMeansPlain() {
        TagDrawable chosen = CacheManager.createDrawable(context, true);
        TagDrawable plain = CacheManager.createDrawableWithDefaults(context, true, 2, null);
        // Both heights are twice a dp value rounded at the screen density: 11 for the chosen badge
        // and 12 for the defaults. At density 1.0 that is 22 and 24 pixels.
        assertEquals(2 * Math.round(11 * context.getResources().getDisplayMetrics().density), chosen.getIntrinsicHeight());
        assertEquals(2 * Math.round(12 * context.getResources().getDisplayMetrics().density), plain.getIntrinsicHeight());
        // No toast may appear while either badge is built.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
