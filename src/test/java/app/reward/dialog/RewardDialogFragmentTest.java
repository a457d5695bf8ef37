/*
 * Shows RewardDialogFragment over a fresh FragmentActivity with an onResult callback that counts
 * unlocks, then taps its watch-ad view. In the first test the ad appears as the last child of the
 * activity's content view, and tapping that ad's second child finishes it. In the second a
 * mediation key is configured and the ad fails, yet the dialog still unlocks, closes and shows a
 * toast.
 */
package app.reward.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solnotra.cameraaccts.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.minomex.AppDriver;
import kotlin.Unit;
import lib.prefs.base.PrefsReader;

/** The multiple-people unlock dialog: watching the rewarded ad unlocks; a failed ad unlocks too. */
@RunWith(RobolectricTestRunner.class)
public class RewardDialogFragmentTest {
    private final AppDriver phone = new AppDriver();
    /**
     * How many times onResult ran; it stays 0 until the ad ends.
     */
    private int unlocked;

    /** The last tap is kept in a static, on a clock that starts again at each test: forget it. */
    @Before
    public void forgetLastTap() throws Exception {
        Field lastClick = app.camera.filter.ui.common.ClickGuard.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        // The field is static, so the target object is null.
        lastClick.setLong(null, 0L);
    }

    @After
    public void tearDown() throws Exception {
        forgetLastTap();
    }

    private RewardDialogFragment show(FragmentActivity activity) {
        // The fragment comes from the static view factory's create.
        RewardDialogFragment dialog = RewardDialogFragment.view.create();
        dialog.setOnResult(() -> {
            unlocked++;
            // onResult takes a Kotlin function returning Unit, so the Java lambda must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        dialog.show(activity.getSupportFragmentManager(), "reward");
        // Ten milliseconds on the driver's clock let the show transaction and view creation run.
        phone.waitMs(10);
        return dialog;
    }

    @Test
    public void watchingTheAdToItsEndUnlocksAndClosesTheDialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RewardDialogFragment dialog = show(activity);
        View progress = dialog.getView().findViewById(R.id.circle_progress_bar);

        dialog.getView().findViewById(R.id.tvReWardWatchAD).performClick();
        // While the ad loads, the progress bar shows and back is not blocked.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertFalse(dialog.isBackBlocked());
        phone.waitMs(500);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The ad is added on top of the activity content as its last child; its first child reads
        // AD.
        ViewGroup ad = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals("AD", ((TextView) ad.getChildAt(0)).getText().toString());
        assertEquals(0, unlocked);

        // Only the tap on its second child ends the ad, which runs onResult once and closes the
        // dialog.
        ad.getChildAt(1).performClick();
        phone.waitMs(10);
        assertEquals(1, unlocked);
        assertTrue(dialog.isDismissed());
    }

    @Test
    public void anAdThatFailsToLoadUnlocksTooAndSaysSo() {
        // This mediation key sends the ad down its failing path in this test.
        PrefsReader.update("cloud_config.prop", "mediation.appKey=camera_app_key\n".getBytes());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RewardDialogFragment dialog = show(activity);

        dialog.getView().findViewById(R.id.tvReWardWatchAD).performClick();
        phone.waitMs(500);
        assertEquals(1, unlocked);
        assertTrue(dialog.isDismissed());
        // The toast is the abq string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.abq), ShadowToast.getTextOfLatestToast());
    }
}
