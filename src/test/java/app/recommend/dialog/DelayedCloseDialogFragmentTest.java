/*
 * Shows DelayedCloseDialogFragment from a fresh FragmentActivity and moves Robolectric's
 * main-looper clock by hand. show returns with 500 ms already passed. That lets the tests check
 * the close button before and after the three-second mark, and the ad view's tap.
 */
package app.recommend.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.sticker.AdView;

/** The ad dialog that can only be closed after 3 seconds; a tap on its ad confirms. */
@RunWith(RobolectricTestRunner.class)
public class DelayedCloseDialogFragmentTest {

    private DelayedCloseDialogFragment show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment comes from the static handler's factory rather than a constructor.
        DelayedCloseDialogFragment dialog = DelayedCloseDialogFragment.handler.newInstance();
        dialog.show(activity.getSupportFragmentManager(), "ad");
        // Runs the show transaction now, so the dialog and its views exist before the clock moves.
        activity.getSupportFragmentManager().executePendingTransactions();
        // After these 500 ms the ad test expects the ad view to report isLoaded with one child.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return dialog;
    }

    @Test
    public void closesOnlyAfterThreeSeconds() {
        DelayedCloseDialogFragment dialog = show();
        assertEquals(View.GONE, dialog.closeButton.getVisibility());
        // Back is ignored while the close button is hidden.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.getDialog().isShowing());

        // 500 + 2600 = 3100 ms, just past the three-second delay.
        ShadowLooper.idleMainLooper(2600, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, dialog.closeButton.getVisibility());
        dialog.closeButton.performClick();
        // This passes whether closing removed the fragment, dropped its dialog or only hid it.
        assertFalse(dialog.isAdded() && dialog.getDialog() != null && dialog.getDialog().isShowing());
    }

    @Test
    public void theAdLoadsAndATapOnItConfirmsAndCloses() {
        DelayedCloseDialogFragment dialog = show();
        boolean[] confirmed = {false};
        // A one-element array lets the lambda record the call.
        dialog.setConfirmListener(() -> confirmed[0] = true);
        AdView ad = dialog.adView;
        assertTrue(ad.isLoaded());
        assertEquals(1, ad.getChildCount());

        ad.performClick();
        assertTrue(confirmed[0]);
        // The same tap both confirms and dismisses.
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
    }
}
