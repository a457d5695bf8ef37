/*
 * Drives the bottom unlock sheet from createDialog through its three buttons and ties its title to
 * the daily reward counter. The helper show() attaches the listeners, shows the sheet and idles
 * the main looper so the view exists. The second half relies on RewardAdCounter state from the
 * first half. After eight recorded shows the title reports two left and no toast has appeared; a
 * ninth show changes the title on a newly shown sheet and produces the toast.
 */
package app.ui.unlockdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solnotra.cameraaccts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.ad.util.RewardAdCounter;
import lib.context.core.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class BottomUnlockDialogTest {

    private View show(FragmentActivity activity, List<String> clicks) {
        BaseBottomDialog dialog = UnlockDialogKt.createDialog()
                .setWatchVideoListener(v -> clicks.add("video"))
                .setVipUnlockListener(v -> clicks.add("vip"))
                .setCloseListener(v -> clicks.add("close"));
        dialog.show(activity.getSupportFragmentManager(), null);
        // Showing the dialog goes through the fragment manager on the main looper, so the looper
        // is idled before getView is read.
        ShadowLooper.idleMainLooper();
        return dialog.getView();
    }

    @Test
    public void sheetCountsTenFreeUnlocksADay() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppContextHolder.init(activity.getApplication());
        List<String> clicks = new ArrayList<>();
        View sheet = show(activity, clicks);
        assertEquals("今日还剩10次免费解锁机会", ((TextView) sheet.findViewById(R.id.tv_ten_times_reward)).getText().toString());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_vip_unlock).getVisibility());
        sheet.findViewById(R.id.rl_watch_video).performClick();
        sheet.findViewById(R.id.ll_vip_unlock).performClick();
        sheet.findViewById(R.id.img_close_btn).performClick();
        // The close click dismisses the sheet. Idling lets the dismissal run, so the fragment list
        // can then be checked empty.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("video", "vip", "close"), clicks);
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());

        // Eight shows on a counter that starts at ten free unlocks leave two, which matches the
        // title checked next.
        for (int i = 0; i < 8; i++) RewardAdCounter.INSTANCE.recordRewardShow();
        assertEquals("今日还剩2次免费解锁机会", RewardAdCounter.INSTANCE.getRewardCountTitle());
        assertFalse(ShadowToast.showedToast("再看1次视频，今日不再限制解锁机会"));
        RewardAdCounter.INSTANCE.recordRewardShow();
        // The ninth show is recorded before a new sheet is opened, and the title and toast are
        // checked on that new sheet.
        sheet = show(activity, clicks);
        assertEquals("今日不再限制解锁机会", ((TextView) sheet.findViewById(R.id.tv_ten_times_reward)).getText().toString());
        assertTrue(ShadowToast.showedToast("再看1次视频，今日不再限制解锁机会"));
    }
}
