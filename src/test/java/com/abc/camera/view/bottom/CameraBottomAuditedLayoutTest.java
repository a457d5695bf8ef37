/*
 * Builds the camera's bottom bar alone in a bare Activity and records, in order, each call it
 * makes to its listeners. It then taps each button and dispatches two states. It checks which
 * calls came through and that the filter list stayed shut, with the view a75 still shown.
 */
package com.abc.camera.view.bottom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.solnotra.cameraaccts.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraBottomAuditedLayoutTest {
    /**
     * Each listener appends a short name here, so one assertion checks both which calls came and
     * their order.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void barForwardsItsButtonsOnceAndKeepsTheFilterListShutWithoutCameraPermission() throws Exception {
        // The double-tap guard is shared by the whole program: forget a tap of an earlier test.
        java.lang.reflect.Field lastClick = app.camera.prefs.ClickUtils.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        // Zeroing lastClick keeps an earlier test's tap from blocking the first tap here.
        lastClick.setLong(null, 0L);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CameraBottomAuditedLayout bar = new CameraBottomAuditedLayout(activity, null);
        bar.setListener(new CameraBottomAuditedLayout.FilterListener() {
            @Override public void onToggleClicked() { events.add("toggle"); }
            @Override public void onTriggerAction() { events.add("trigger"); }
            @Override public void onStateChanged(int state) { events.add("state " + state); }
        });
        bar.shutterListener = () -> events.add("shutter");
        bar.cancelListener = () -> events.add("cancel");
        activity.setContentView(bar);
        // Idling runs the work posted during setContentView before any button is tapped.
        shadowOf(Looper.getMainLooper()).idle();

        bar.findViewById(R.id.ase).performClick();
        bar.findViewById(R.id.gq).performClick();
        // A second tap within a second, on the shutter or the cancel button, is dropped.
        bar.findViewById(R.id.xh).performClick();
        bar.findViewById(R.id.xh).performClick();
        bar.findViewById(R.id.a7y).performClick();
        bar.findViewById(R.id.gn).performClick();
        bar.dispatchState(0);
        bar.dispatchState(1);
        // The six taps and two dispatches yield exactly these five events: "shutter" appears once,
        // "cancel" never does, and the state events keep their order.
        assertEquals(List.of("state 0", "toggle", "trigger", "shutter", "state 1"), events);
        // No permission is granted in this test, so the filter list stays shut.
        assertEquals(false, bar.isListShown());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.a75).getVisibility());
    }
}
