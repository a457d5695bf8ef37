/*
 * Checks the filter name banner's timing and its sizing. The first test turns the filter tutorial
 * flag on, shows a name and steps the main looper one millisecond at a time around the deadlines.
 * The timeout listener fires and hides the name at 2000 ms, and the tutorial flag is cleared by
 * 5000 ms. The second test measures the banner against a fixed 3:4 ratio and checks which ratios
 * and rotations it accepts.
 */
package com.abc.camera.view.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.View.MeasureSpec;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.camera.core.size.ratio.CacheManager;
import app.camera.prefs.CameraPreferences;
import app.filter.core.core.core.model.Analytics;

@RunWith(RobolectricTestRunner.class)
public class FilterRendererTest {

    @Test
    public void bannerShowsTheNameHidesAfterTwoSecondsAndEndsTheTutorialAfterFive() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The flag starts on, so the later check can see the banner turn it off.
        CameraPreferences.getInstance().setTutFilter(true);
        FilterRenderer banner = new FilterRenderer(activity, null);
        activity.setContentView(banner);
        int[] timeouts = {0};
        // Counts calls of the timeout callback. It is a one-element array so the lambda can change
        // it.
        banner.setListener(null, () -> timeouts[0]++);

        banner.displayFilter(new Analytics("Vivid"));
        assertEquals("Vivid", banner.nameView.getText().toString());
        assertEquals(View.VISIBLE, banner.nameView.getVisibility());

        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertEquals(0, timeouts[0]);
        // This 1 ms step reaches exactly 2000 ms, which is when the timeout fires and the name is
        // hidden.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, timeouts[0]);
        assertEquals(View.INVISIBLE, banner.nameView.getVisibility());
        assertTrue(CameraPreferences.getInstance().isTutFilter());
        // 2000 + 3000 = 5000 ms since the name was shown, by which point the tutorial flag has
        // been cleared.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertFalse(CameraPreferences.getInstance().isTutFilter());

        // The unfiltered look shows under its own (translatable) name.
        banner.displayFilter(new Analytics("Original"));
        assertEquals(activity.getString(com.solnotra.cameraaccts.R.string.a9d), banner.nameView.getText().toString());
    }

    @Test
    public void bannerFitsItsRatioAndRejectsAMissingOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FilterRenderer banner = new FilterRenderer(activity, null);
        banner.setAspectRatio(new CacheManager(3, 4));
        // With the width fixed at 1080, a 3:4 ratio gives a height of 1080 × 4 / 3 = 1440, within
        // the 1920 offered.
        banner.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        assertEquals(1080, banner.getMeasuredWidth());
        assertEquals(1440, banner.getMeasuredHeight());

        // A null ratio is refused with an exception rather than kept.
        assertThrows(IllegalArgumentException.class, () -> banner.setAspectRatio(null));
        banner.setCurrentRotation(90);
        // The 45 is not applied, so the rotation set by the 90 call stays in place.
        banner.setCurrentRotation(45);
        assertEquals(90f, banner.rotatingLayout.getRotation(), 0f);
    }
}
