/*
 * Checks when the new-photo notice is posted, using settings fetched through PrefsReader that hold
 * one item and one period rule. The handler does its checks on its own handler thread and posts to
 * the main looper, so posted() idles both loopers before reading the shadow notification manager.
 * The first test calls the lifecycle methods by hand; the second lets ActivityStack follow the
 * handler and uses a real activity's pause and stop.
 */
package app.photo.core.newphoto.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import common.activity.base.lifecycle.ActivityStack;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

import lib.prefs.base.PrefsReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NewPhotoNoticeTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ResultCallbackHandler notices = new ResultCallbackHandler();

    /**
     * Drains the handler thread's looper, then the main one, so checks queued on either have run,
     * and returns every notification posted so far.
     */
    private List<Notification> posted() {
        shadowOf(notices.handlerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Only the periods change between calls; the rule names index 0, so the single item is the
     * only notice it can show.
     */
    private static void settings(String periods) {
        PrefsReader.update("new_photo.json", ("{\"delayMinutes\":30,\"mode\":1,"
                + "\"items\":[{\"id\":7,\"type\":1,\"title\":\"Hello\",\"text\":\"New photos wait\"}],"
                + "\"rules\":[{\"type\":1,\"periods\":[" + periods + "],\"indexes\":[0],\"types\":[3]}]}")
                .getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aPeriodNoticeComesOnceWhileTheAppIsAwayAndNotForAPeriodOverMidnight() {
        // A period from the current hour to the next one contains the present moment, so it is due
        // as soon as it is checked.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Overnight periods are skipped, so the first settings show nothing.
        settings("[\"23:00\",\"01:00\"]");
        notices.onStart();
        notices.attach(app);
        notices.onPause();
        assertEquals(0, posted().size());

        // New settings while the app is away are checked at once.
        settings("[\"" + hour + ":00\",\"" + (hour + 1) + ":00\"]");
        List<Notification> shown = posted();
        assertEquals(1, shown.size());
        assertEquals("Hello", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New photos wait", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

        // Back in front and away again: the period was shown today and the day's only index is used up.
        notices.onResume();
        notices.onStart();
        notices.onPause();
        assertEquals(1, posted().size());
        notices.release();
    }

    @Test
    public void followingTheAppTheNoticeComesOnlyOnceItGoesAway() throws Exception {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        settings("[\"" + hour + ":00\",\"" + (hour + 1) + ":00\"]");
        // Screens and parts of earlier tests in this process may still be there.
        Field started = ActivityStack.class.getDeclaredField("started");
        started.setAccessible(true);
        started.setInt(ActivityStack.INSTANCE, 0);
        Field parts = ActivityStack.class.getDeclaredField("parts");
        parts.setAccessible(true);
        ((List<?>) parts.get(ActivityStack.INSTANCE)).clear();
        // Followed first, so the start's check already sees the app in front.
        ActivityStack.INSTANCE.follow(notices);
        notices.attach(app);
        // setup runs create, start and resume, so the app is in front and no notice is posted yet.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(0, posted().size());
        // Pausing and stopping the only started screen sends the app away, which makes the handler
        // check and post exactly one notice.
        screen.pause().stop();
        assertEquals(1, posted().size());
        notices.release();
    }
}
