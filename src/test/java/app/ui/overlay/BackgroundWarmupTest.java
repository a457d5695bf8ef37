/*
 * Checks that the start-up warm-up loads the interstitial for the save-photo position and creates
 * no loader for the share-photo position. The context holder is initialized before the warm-up so
 * the warm-up has an application context, and the test then polls until the save-photo loader
 * exists.
 */
package app.ui.overlay;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.core.common.ads.base.interstitial.Builder;
import lib.context.core.AppContextHolder;

/** The start-up warm-up preloads the interstitial of each switched-on position that has a strategy. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWarmupTest {
    @Test
    public void preloadsTheInterstitials() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        BackgroundWarmup.instance.initialize(RuntimeEnvironment.getApplication());
        // The preload does not finish on the test thread. Each round sleeps 20 ms and drains one
        // second of main-looper time, and the loop gives up after 100 rounds, leaving the outcome
        // to the assertions below.
        for (int i = 0; i < 100 && Builder.getLoader("inter_save_photo") == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(Builder.isLoaded(Builder.getLoader("inter_save_photo")));
        assertNull("position 2 has no strategy", Builder.getLoader("inter_share_photo"));
    }
}
