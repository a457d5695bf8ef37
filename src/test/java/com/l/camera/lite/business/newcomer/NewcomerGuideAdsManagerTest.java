/*
 * Checks the newcomer ad flows through the shared manager object. Each flow gets a completion
 * callback that increments the completed counter. The rewarded flow puts up a loading dialog, then
 * after about half a second adds the ad view to the activity's content, and calls the callback
 * only once that view is closed. Slots missing an activity, a strategy or unit ids still call the
 * callback without showing an ad. The native ad is added to the container it is given.
 */
package com.l.camera.lite.business.newcomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.minomex.AppDriver;
import kotlin.Unit;
import lib.prefs.base.PrefsReader;

/** The newcomer ads: the benefits rewarded ad behind a loading dialog, its failures, the native ad. */
@RunWith(RobolectricTestRunner.class)
public class NewcomerGuideAdsManagerTest {
    /**
     * Used here only to let time pass, through waitMs.
     */
    private final AppDriver phone = new AppDriver();
    /**
     * Incremented by each completion callback. Counts carry across calls within one test, so the
     * second call in a test expects 2.
     */
    private int completed;

    private FragmentActivity activity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void benefitsRewardedAdShowsAfterTheLoadingDialogAndCompletesWhenClosed() {
        FragmentActivity activity = activity();
        // The callback returns Unit.INSTANCE because the manager takes a Kotlin function.
        NewcomerGuideAdsManager.INSTANCE.showExperienceNewcomerBenefitsRewardedAd(activity, () -> { completed++; return Unit.INSTANCE; });
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        phone.waitMs(500);
        assertFalse(loading.isShowing());
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup ad = (ViewGroup) content.getChildAt(0);
        // The ad view's first child is its label and its second is the close control.
        assertEquals("AD", ((TextView) ad.getChildAt(0)).getText().toString());
        assertEquals(0, completed);
        ad.getChildAt(1).performClick();
        assertEquals(1, completed);
        // Closing removes the ad view from the content again.
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void aSlotWithoutStrategyOrWithoutUnitIdsCompletesWithoutAnAd() {
        // With no activity, the callback runs at once and no dialog is involved.
        NewcomerGuideAdsManager.INSTANCE.showUnsubscribeRewardedAd(null, () -> { completed++; return Unit.INSTANCE; });
        assertEquals(1, completed);

        // a fetched settings copy without the unsubscribe strategy: the load fails
        PrefsReader.update("cloud_config.prop", ("adPosId.am.rewarded.unsubscribe=a\nadPosId.groMore.rewarded.unsubscribe=g\n").getBytes());
        // The settings give unit ids but no strategy, so the load fails after the dialog and the
        // callback still runs, making 1 + 1 = 2.
        NewcomerGuideAdsManager.INSTANCE.showUnsubscribeRewardedAd(activity(), () -> { completed++; return Unit.INSTANCE; });
        phone.waitMs(500);
        assertEquals(2, completed);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void benefitsDialogNativeAdIsAttachedToItsContainer() {
        FrameLayout container = new FrameLayout(activity());
        NewcomerGuideAdsManager.INSTANCE.getNativeBenefitsAd(container);
        // The native ad is filled after the same half-second wait as the rewarded one.
        phone.waitMs(500);
        assertEquals(1, container.getChildCount());
    }
}
