/*
 * Drives the camera top menu with a fake screen configuration and checks what it shows and
 * changes. The nested Screen gives two option callbacks that share its flash and front fields, so
 * a tap on the flip button changes whether the flash option reports itself hidden. The test binds
 * the menu and waits out the tap guard. It then taps flash, flip and close in turn, with a 600 ms
 * idle between taps so each one counts.
 */
package com.abc.camera.view.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import app.preview.core.fragment.source.AppConfig;
import app.preview.core.fragment.source.option.callback.ResultCallback;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraTopMenuLayout2Test {
    /** A camera screen's options: flash off/on/auto, hidden on the front camera, and the swap. */
    private static final class Screen implements AppConfig {
        /**
         * Flash mode index from 0 to 2. The flash option advances it on a tap and reports it as
         * the selected index.
         */
        int flash;
        /**
         * Set by the swap option. While it is true, the flash option reports itself hidden, so the
         * menu should remove the flash button.
         */
        boolean front;
        final ResultCallback flashOption = new ResultCallback() {
            // Steps through 0, 1, 2 and back to 0; from 2 the next tap gives (2 + 1) % 3 = 0.
            @Override public void onClick() { flash = (flash + 1) % 3; }
            @Override public boolean isHidden() { return front; }
            // One icon per flash mode, in the order the selected index picks them.
            @Override public List<Item> getItems() {
                return List.of(() -> android.R.drawable.ic_menu_close_clear_cancel,
                        () -> android.R.drawable.ic_menu_camera, () -> android.R.drawable.ic_menu_rotate);
            }
            @Override public int getSelectedIndex() { return flash; }
        };
        final ResultCallback swapOption = new ResultCallback() {
            @Override public void onClick() { front = !front; }
            @Override public boolean isHidden() { return false; }
            @Override public List<Item> getItems() { return List.of(); }
            @Override public int getSelectedIndex() { return 0; }
        };
        @Override public ResultCallback getFlashOption() { return flashOption; }
        @Override public ResultCallback getSwapOption() { return swapOption; }
    }

    /**
     * Advances the main looper by 600 ms, past the half-second window in which a repeat tap is
     * dropped.
     */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void flashCyclesFlipHidesAndShowsTheFlashAndCloseFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CameraTopMenuLayout2 menu = new CameraTopMenuLayout2(activity, null);
        Screen screen = new Screen();
        // Binding attaches the fake options and the activity that the close control finishes.
        menu.bind(screen, activity);
        // the double-tap guard is process-wide: an earlier click elsewhere ages out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));

        menu.flashView.performClick();
        assertEquals(1, screen.flash);
        // Index 1 picks the second icon in the list, so the button shows the camera icon after one
        // tap.
        assertEquals(android.R.drawable.ic_menu_camera, shadowOf(menu.flashView.getDrawable()).getCreatedFromResId());
        // a second tap within half a second is dropped
        menu.flashView.performClick();
        // No time passed since the first tap, so this one is ignored and the mode stays at 1.
        assertEquals(1, screen.flash);

        later();
        menu.flipView.performClick();
        assertTrue(screen.front);
        // The flash option now reports hidden because front is true.
        assertEquals(View.GONE, menu.flashView.getVisibility());
        later();
        menu.flipView.performClick();
        // Flipping back clears front, so the flash option is shown again.
        assertEquals(View.VISIBLE, menu.flashView.getVisibility());

        later();
        assertFalse(activity.isFinishing());
        // The close control finishes the host activity.
        menu.goodsList.performClick();
        assertTrue(activity.isFinishing());
    }
}
