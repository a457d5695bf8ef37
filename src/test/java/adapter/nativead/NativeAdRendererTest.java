/*
 * Robolectric tests that wrap a GMNativeAd in a NativeAdRenderer, show it in a FrameLayout set as
 * the activity's content, and append each listener callback to events in call order. The first
 * test checks that a template ad fills the container width and reports shown, clicked and
 * dismissed; the second checks a self-rendered ad's two texts and that an ad given up through
 * fetch fails when shown again.
 */
package adapter.nativead;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.nativead.loader.AdListener;
import app.ads.nativead.mediation.core.AdLoader;
import cn.minomex.AppDriver;

/** GroMore native ads into their container: template or self-rendered; show, click, dismiss, failure. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdRendererTest {
    private final AppDriver phone = new AppDriver();
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final StringBuilder events = new StringBuilder();

    private NativeAdRenderer show(GMNativeAd ad, FrameLayout container) {
        NativeAdRenderer renderer = new NativeAdRenderer(ad, new AdLoader("1", "gromore", "native_pos", 5000L, null));
        renderer.setListener(new AdListener() {
            @Override
            public void onAdShowFailed() {
                events.append("failed;");
            }

            @Override
            public void onAdImpression() {
                events.append("shown;");
            }

            @Override
            public void onAdClicked() {
                events.append("clicked;");
            }

            @Override
            public void onAdDismissed() {
                events.append("dismissed;");
            }
        });
        renderer.showAd(container);
        phone.waitMs(100);
        return renderer;
    }

    private FrameLayout container() {
        FrameLayout container = new FrameLayout(activity);
        // setContentView replaces the activity's content, so a second call in one test gives the
        // next show a fresh container.
        activity.setContentView(container);
        return container;
    }

    @Test
    public void templateAdFillsTheWidthAndReportsShowClickAndDismiss() {
        FrameLayout container = container();
        show(new GMNativeAd(true, "Ad one", "first"), container);
        // A template ad sits one level deeper than a self-rendered one: the container holds a
        // wrapper, whose first child is the express view carrying the title text.
        ViewGroup holder = (ViewGroup) container.getChildAt(0);
        ViewGroup express = (ViewGroup) holder.getChildAt(0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, express.getLayoutParams().width);
        assertEquals("Ad one", ((TextView) express.getChildAt(0)).getText().toString());
        express.performClick();
        // Removing the ad's views from the container is the step expected to produce dismissed.
        container.removeAllViews();
        assertEquals("shown;clicked;dismissed;", events.toString());
    }

    @Test
    public void selfRenderedAdShowsItsTextsAndAReleasedAdFailsToShow() {
        FrameLayout container = container();
        NativeAdRenderer renderer = show(new GMNativeAd(false, "Ad two", "second"), container);
        ViewGroup layout = (ViewGroup) container.getChildAt(0);
        assertEquals("Ad two", ((TextView) layout.getChildAt(0)).getText().toString());
        assertEquals("second", ((TextView) layout.getChildAt(1)).getText().toString());
        layout.performClick();
        // No dismissed is expected here, as the self-rendered views stay attached.
        assertEquals("shown;clicked;", events.toString());

        renderer.fetch(); // gives the ad up
        // Showing the same ad object again after fetch adds only failed, with no second shown.
        show(renderer.getNativeAd(), container());
        assertEquals("shown;clicked;failed;", events.toString());
    }
}
