/*
 * Two view checks. The first is a message overlay that starts INVISIBLE, shows a string resource,
 * consumes touches only while shown and goes GONE on hide. The second is a switch whose taps flip
 * its checked state and report each change to a listener.
 */
package app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.solnotra.cameraaccts.R;

@RunWith(RobolectricTestRunner.class)
public class MessageOverlayAndSwitchViewTest {
    @Test
    public void theOverlayShowsItsMessageAndEatsTouchesOnlyWhileShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageOverlay overlay = new MessageOverlay(activity, null);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN event at (5,5) is reused: it is refused before showMessage and
        // consumed after it.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
        assertFalse(overlay.onTouchEvent(down));

        overlay.showMessage(R.string.nc_camera_edit_crop);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Crop", ((TextView) overlay.findViewById(R.id.b04)).getText().toString());
        assertTrue(overlay.onTouchEvent(down));
        overlay.hide();
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void theSwitchFlipsOnATapAndTellsOnlyRealChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwitchView view = new SwitchView(activity, null);
        view.leftText = "A";
        view.rightText = "B";
        List<Boolean> heard = new ArrayList<>();
        view.setOnClickCheckedListener(heard::add);

        view.performClick();
        assertTrue(view.isChecked());
        // Lets 400 ms of main-looper time pass so the thumb's colour has settled before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("the thumb ends in the checked colour", "#FF228B22", view.getClickColor());
        // The switch is already checked, and the listener log ends as [true, false], one entry per
        // tap. So this setChecked(true) adds nothing to the log.
        view.setChecked(true);
        view.performClick();
        assertFalse(view.isChecked());
        assertEquals(List.of(true, false), heard);
    }
}
