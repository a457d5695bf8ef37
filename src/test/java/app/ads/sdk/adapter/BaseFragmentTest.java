/*
 * Exercises the BaseFragment request facade and LoadedAds through the main looper, collecting
 * callback outcomes as strings in `heard`. A second request for the same page returns the running
 * request. A unit that has no strategy fails. A preloaded splash is handed out by wrapResult only
 * once, and a splash asked for with a timeout shorter than its load reports failure.
 * LoadedAds.batch delivers loaders whose load listener answers at once.
 */
package app.ads.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import adapter.nativead.mediation.base.request.AbstractRequest;
import app.ads.mediation.loader.MediationAdLoader;
import kotlin.Unit;
import lib.context.core.AppContextHolder;

/** The request facade: one request a page at a time, a preloaded splash handed out once, a unit without a strategy fails. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {
    private final List<String> heard = new ArrayList<>();

    /**
     * The callbacks are Kotlin functions that return Unit, so this helper records the event and
     * returns Unit.INSTANCE so it can be used as a callback body.
     */
    private Unit hear(String what) {
        heard.add(what);
        return Unit.INSTANCE;
    }

    @Test
    public void requestsPreloadsAndFailures() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Object page = new Object();
        AbstractRequest first = BaseFragment.INSTANCE.scheduleRequest(page, "home", "interstitial_gm_home", 5000L, true,
                (MediationAdLoader ad) -> hear("loaded " + ad.getPlacementId()), () -> hear("failed"));
        // The duplicate's callbacks do nothing, and heard at 206 holds only one "loaded home".
        // Together these show the second call did not start a load of its own.
        assertSame("waits for the running one", first, BaseFragment.INSTANCE.scheduleRequest(page, "home",
                "interstitial_gm_home", 5000L, true, ad -> Unit.INSTANCE, () -> Unit.INSTANCE));
        BaseFragment.INSTANCE.scheduleRequest(new Object(), "home", "no_such_unit", null, false,
                ad -> hear("loaded"), () -> hear("failed"));

        // Nothing has run on the main looper yet, so the page has no result ready.
        assertFalse(BaseFragment.INSTANCE.isReady(page));
        BaseFragment.INSTANCE.schedule(page, "launch", "splash_unit", null, null);
        // One second of looper time lets the home load finish, the unknown unit fail and the
        // splash preload complete. The order in heard shows the home load reported before the
        // failure.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(List.of("loaded home", "failed"), heard);
        assertTrue(BaseFragment.INSTANCE.isReady(page));
        // wrapResult hands out the preloaded result and clears it, which is why isReady turns
        // false right after.
        assertNotNull(BaseFragment.INSTANCE.wrapResult(page));
        assertFalse("handed out once", BaseFragment.INSTANCE.isReady(page));
        // a splash that the SDK loads in 300 ms, asked for within 100 ms
        BaseFragment.INSTANCE.scheduleConfig(page, "launch", "splash_unit", null, 100L, false,
                ad -> hear("splash"), () -> hear("splash failed"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Only the failure callback ran for the late splash, so heard gains "splash failed" and
        // never "splash".
        assertEquals(List.of("loaded home", "failed", "splash failed"), heard);
    }

    @Test
    public void aLoadedBatchAdAnswersItsLoadListener() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        List<app.ad.loader.AdLoader> delivered = new ArrayList<>();
        LoadedAds.batch("home", "interstitial_gm_home", 5000L, ad -> {
            delivered.add(ad);
            return Unit.INSTANCE;
        });
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // heard is checked without idling the looper again, so the loaded loader calls its
        // listener straight away from inside loadAd.
        delivered.get(0).loadAd(loader -> hear("loaded"));
        assertEquals(List.of("loaded"), heard);
    }
}
