/*
 * Checks the user-benefits page, built directly by Robolectric and moved forward by idling the
 * main looper for set spans. Tapping the background plays an ad after a progress spinner, and
 * closing the ad opens the lucky draw. The close button asks through a give-up dialog. The shared
 * tap guard is reset around every test, so no earlier tap makes a press look like a double tap.
 */
package cn.minomex.userguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.solnotra.cameraaccts.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import app.camera.prefs.ClickUtils;
import cn.minomex.AppDriver;
import splash.views.util.MediaUtils;

@RunWith(RobolectricTestRunner.class)
public class UserBenefitsActivityTest {

    /** The tap guard is process-wide: no earlier tap of another test may hold it. */
    @Before
    @After
    public void releaseTapGuard() throws Exception {
        // Setting lastClick to 0 puts the last recorded tap far in the past, so the next
        // performClick is taken as a first tap.
        Field last = ClickUtils.class.getDeclaredField("lastClick");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    @Test
    public void participateWatchesAdThenOpensDraw() {
        UserBenefitsActivity page = Robolectric.buildActivity(UserBenefitsActivity.class,
                new Intent().putExtra("isfromhome", true)).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After a second, the page has placed exactly one ad view in its ad container.
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.fl_ad_container)).getChildCount());
        ViewGroup content = page.findViewById(android.R.id.content);

        page.findViewById(R.id.ivBg).performClick();
        assertTrue(page.findViewById(R.id.circle_progress_bar).isShown());
        // Back during the spinner only cancels the wait: the page stays and the spinner hides.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertFalse(page.findViewById(R.id.circle_progress_bar).isShown());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Two seconds after the cancel, the content still holds only the page itself, so no ad was
        // shown.
        assertEquals(1, content.getChildCount());

        page.findViewById(R.id.ivBg).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A second tap adds the ad as a second child of the content view within a second.
        assertEquals(2, content.getChildCount());
        AppDriver.findText(content.getChildAt(1), "Close").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LuckyDrawActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void closeAsksBeforeGivingUp() {
        UserBenefitsActivity page = Robolectric.buildActivity(UserBenefitsActivity.class).setup().get();
        page.findViewById(R.id.ivClose).performClick();
        ShadowLooper.idleMainLooper();
        // Close opens a fragment tagged GiveUpUserBenefitsDialog, whose class is MediaUtils, and
        // keeps the page open.
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("GiveUpUserBenefitsDialog") instanceof MediaUtils);
        assertFalse(page.isFinishing());
    }
}
