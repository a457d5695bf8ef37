/*
 * Checks that NavigationHelper.launchSnapEdit starts SnapEditActivity only for the stored
 * attribution type NATURAL. The type is committed to the "UserAttribution" SharedPreferences under
 * "CurUserAttr". For an UNNATURAL user the launch must return false and start no activity. For a
 * NATURAL user it must return true and start exactly that activity, read from the shadow
 * application.
 */
package app.core.bridge.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.bramerel.edit.free.edit.SnapEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.splash.UserAttribution;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationHelperTest {
    /** The quick editor opens for a natural user only. */
    @Test
    public void snapEditOpensForNaturalUsersOnly() {
        Application app = RuntimeEnvironment.getApplication();
        // The static prefs field is nulled first, so the values committed below are the ones
        // launchSnapEdit reads.
        UserAttribution.prefs = null;
        app.getSharedPreferences("UserAttribution", 0).edit()
                .putInt("CurUserAttr", UserAttribution.AttributionType.UNNATURAL.getCode()).commit();
        assertFalse(NavigationHelper.INSTANCE.launchSnapEdit(app, "/photo.jpg", "1", 0));
        // Nothing was queued on the application, so the refusal did not still start an activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        app.getSharedPreferences("UserAttribution", 0).edit()
                .putInt("CurUserAttr", UserAttribution.AttributionType.NATURAL.getCode()).commit();
        assertTrue(NavigationHelper.INSTANCE.launchSnapEdit(app, "/photo.jpg", "1", 0));
        Intent started = shadowOf(app).getNextStartedActivity();
        // The started intent names SnapEditActivity by class.
        assertEquals(SnapEditActivity.class.getName(), started.getComponent().getClassName());
    }
}
