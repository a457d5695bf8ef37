package app.core.common.ads.base.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.filter.camera.common.pref.CommonSharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ad.util.AdRecordUtils;
import cn.minomex.AppDriver;

/** The interstitial behind the loading dialog: preload (or its failure), show, close; when no ad may show. */
@RunWith(RobolectricTestRunner.class)
public class BuilderTest {
    private final AppDriver phone = new AppDriver();
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private int closed;

    private Builder load(int position) {
        Builder builder = new Builder();
        builder.load(activity, "Saving", null, position, () -> closed++);
        return builder;
    }

    @Test
    public void preloadedAdShowsDuringTheDialogWhichClosesWhenAdAndWorkAreDone() {
        Builder.preload(activity, 1);
        Builder.preload(activity, 2);
        phone.waitMs(500);
        assertTrue(Builder.isReady(1));
        assertFalse(Builder.isReady(2)); // its unit has no strategy: the load failed

        Builder builder = load(1);
        phone.waitMs(100);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // the ad is tried after 0.8 s and a random 20..39% of the rest, on the wall clock
        sleep(2600);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup ad = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals("AD", ((TextView) ad.getChildAt(0)).getText().toString());
        assertEquals("Saving in the background", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AdRecordUtils.getValidCount(activity, "1" + AdRecordUtils.countKey));

        builder.markPollEnded(false); // the caller's work is done; the ad still holds the dialog
        assertTrue(loading.isShowing());
        ad.getChildAt(1).performClick(); // the ad's close button
        phone.waitMs(100);
        assertFalse(loading.isShowing());
        assertEquals(1, closed);
        assertFalse(Builder.isReady(1)); // a shown ad is used up
    }

    @Test
    public void noAdWithinTheIntervalOrForVip() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        int views = content.getChildCount();
        // an ad shown a moment ago: within the interval between any two
        AdRecordUtils.saveLastTime(activity);
        Builder.preload(activity, 1);
        phone.waitMs(500);
        Builder builder = load(1);
        assertFalse(Builder.isVisible(builder));
        sleep(3900);
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // time is up; held until the work is done
        builder.markPollEnded(false);
        phone.waitMs(100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, closed);

        // a VIP user: no ad though one is loaded and no interval holds
        activity.getSharedPreferences("ad_record", 0).edit().clear().commit();
        CommonSharedPrefs.putInt("vip_status_sp", activity, "key_vip_status", 1);
        assertFalse(new Builder().canShow(1, activity));
        CommonSharedPrefs.putInt("vip_status_sp", activity, "key_vip_status", 0);
        assertTrue(new Builder().canShow(1, activity));
        assertEquals(views, content.getChildCount());
    }

    /** Builder times itself on the wall clock: the time passes, and the dialog's ticks run. */
    private void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        phone.waitMs(100);
    }
}
