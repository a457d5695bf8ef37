/*
 * Robolectric tests that show a GMSplashAd through a SplashAdController inside a fresh activity's
 * FrameLayout and append each listener callback to events, so every test checks the exact order of
 * callbacks. The container's visibility is the input: visible leads to an impression, gone leads
 * to a failure once the show timeout passes.
 */
package adapter.nativead;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ads.nativead.adapter.config.SplashAdConfig;
import app.ads.nativead.loader.controller.SplashAdListenerHolder;

/** The GroMore splash ad in its container: events in order, skip, and the 4-second show timeout. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdControllerTest {
    private final List<String> events = new ArrayList<>();
    private final SplashAdListenerHolder listener = new SplashAdListenerHolder() {
        @Override public void onAdSkipped() { events.add("skip"); }
        @Override public void onAdShowFailed() { events.add("fail"); }
        @Override public void onAdImpression() { events.add("impression"); }
        @Override public void onAdClicked() { events.add("click"); }
        @Override public void onAdDismissed() { events.add("dismiss"); }
    };

    private FrameLayout showIn(int visibility) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setVisibility(visibility);
        activity.setContentView(container);
        SplashAdController controller = new SplashAdController(new GMSplashAd("splash_gm"), new SplashAdConfig("splash_gm"));
        controller.setAdListener(listener);
        controller.show(container);
        // Running the main looper's queued tasks lets the controller finish attaching the ad
        // before the test inspects or clicks it.
        ShadowLooper.idleMainLooper();
        return container;
    }

    @Test
    public void shownAdReportsImpressionClickAndDismissAfterItsTime() {
        FrameLayout container = showIn(View.VISIBLE);
        container.getChildAt(0).performClick();
        // Advancing the looper's clock by the ad's display time is what brings dismiss after the
        // click.
        ShadowLooper.idleMainLooper(GMSplashAd.DISPLAY_MILLIS, TimeUnit.MILLISECONDS);
        assertEquals(List.of("impression", "click", "dismiss"), events);
    }

    @Test
    public void skipReachesTheListener() {
        // The skip control is the ad view's second child; clicking it gives skip right after
        // impression, with no dismiss.
        FrameLayout container = showIn(View.VISIBLE);
        ((FrameLayout) container.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(List.of("impression", "skip"), events);
    }

    @Test
    public void anAdNotShownWithinFourSecondsFails() throws InterruptedException {
        showIn(View.GONE);
        // The sleep of 4.3 seconds passes the 4-second limit in real time, and the idle that
        // follows runs the pending timeout; a gone container never gets an impression, so fail is
        // the only event.
        Thread.sleep(4300);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("fail"), events);
    }
}
