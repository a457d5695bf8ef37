/*
 * These tests pin the start-up rules under Robolectric: attribution lookup and its listeners, a
 * one-shot gate, the first-launch flag, splash ad loading and deep-link package rewriting.
 * UserAttribution and OnceGate are process-wide singletons with static state, so each test first
 * resets what it depends on. Without that, answers or listeners from an earlier test would leak
 * into the next one. The query helper adds every delivered attribution to the shared `heard` list
 * in arrival order, and the assertions index that list by query number.
 */
package app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.deeplink.DeepLinkNavigator;
import kotlin.Unit;

/** The rules the start rests on: attribution, the once-only gate, first launch, the splash ad. */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Attribution answers in the order the callbacks delivered them; index n is the answer to the
     * (n+1)th query of a test.
     */
    private final List<UserAttribution.AttributionType> heard = new ArrayList<>();

    @Before
    public void freshProcess() {
        // Dropping the static prefs, listeners and start time makes each test behave like a fresh
        // process, because these would otherwise carry over between tests in the same JVM.
        UserAttribution.prefs = null;
        UserAttribution.instance.getListeners().clear();
        UserAttribution.attrStartTimeMillis = null;
    }

    private void query() {
        // The callback is a Kotlin Function1, so the Java lambda must return Unit.INSTANCE.
        UserAttribution.instance.query(app, t -> {
            heard.add(t);
            return Unit.INSTANCE;
        });
    }

    @Test
    public void attributionStoredWinsElseTheInstallSourceDecides() {
        // With nothing stored yet, the first answer is NATURAL.
        query();
        assertEquals(List.of(UserAttribution.AttributionType.NATURAL), heard);

        // A T_MEDIA value in the "attribution" preferences makes the second answer, heard.get(1),
        // UNNATURAL.
        app.getSharedPreferences("attribution", 0).edit().putString("T_MEDIA", "ads").apply();
        query();
        assertEquals(UserAttribution.AttributionType.UNNATURAL, heard.get(1));

        // A stored current attribution wins over the T_MEDIA value, so the third answer is NATURAL
        // again.
        UserAttribution.instance.setCurrentAttribution(app, UserAttribution.AttributionType.NATURAL);
        query();
        assertEquals(UserAttribution.AttributionType.NATURAL, heard.get(2));
    }

    @Test
    public void aListenerMayLeaveInItsOwnCallback() {
        // The listener is held in a list so that its lambda can refer to itself and unregister
        // itself during its own call.
        List<kotlin.jvm.functions.Function1<UserAttribution.AttributionType, Unit>> self = new ArrayList<>();
        self.add(t -> {
            UserAttribution.instance.removeListener(self.get(0));
            heard.add(t);
            return Unit.INSTANCE;
        });
        UserAttribution.instance.query(app, self.get(0));
        // Exactly two NATURAL entries show two things: removing itself mid-callback did not stop
        // the first delivery, and the removed listener is not called again on the second query.
        query();
        assertEquals(List.of(UserAttribution.AttributionType.NATURAL, UserAttribution.AttributionType.NATURAL), heard);
    }

    @Test
    public void onceGateRunsTheFirstActionOnly() {
        // `done` is static and shared across tests, so it is cleared here; otherwise an earlier
        // run would block even the first action.
        OnceGate.done.set(false);
        List<UserAttribution.AttributionType> ran = new ArrayList<>();
        OnceGate.instance.runOnce(UserAttribution.AttributionType.UNNATURAL, t -> {
            ran.add(t);
            return Unit.INSTANCE;
        });
        OnceGate.instance.runOnce(UserAttribution.AttributionType.NATURAL, t -> {
            ran.add(t);
            return Unit.INSTANCE;
        });
        // Only the first action ran, with UNNATURAL; the second call to runOnce was dropped.
        assertEquals(List.of(UserAttribution.AttributionType.UNNATURAL), ran);
    }

    @Test
    public void firstLaunchLastsUntilMarked() {
        assertTrue(SplashLaunchManager.instance.isFirstLaunch());
        SplashLaunchManager.instance.markFirstLaunch();
        assertFalse(SplashLaunchManager.instance.isFirstLaunch());
    }

    @Test
    public void splashAdLoadsFromTheCacheFirstAndCancelStopsALoad() {
        SplashAdManagerImpl manager = new SplashAdManagerImpl();
        List<Object> got = new ArrayList<>();
        // The COLD preload runs first, then the main looper idles one second so the ad can land in
        // the cache before the HOT load asks for it.
        manager.preloadSplashAd(LaunchType.COLD);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        manager.loadSplashAd(LaunchType.HOT, ad -> {
            got.add(ad);
            return Unit.INSTANCE;
        }, () -> Unit.INSTANCE);
        // The HOT load was answered at once with one ad, and the manager's Ready state names
        // "Cache" as its source.
        assertEquals(1, got.size());
        assertEquals("Cache", ((SplashAdManagerImpl.Ready) manager.state).source);

        SplashAdManagerImpl remote = new SplashAdManagerImpl();
        // A fresh manager has an empty cache, so this COLD load is still Loading right after the
        // call. After cancel, idling shows that no late ad arrives: `got` still holds one. The
        // timeout is 5000 ms.
        remote.loadSplashAd(LaunchType.COLD, ad -> {
            got.add(ad);
            return Unit.INSTANCE;
        }, () -> Unit.INSTANCE);
        assertTrue(remote.state instanceof SplashAdManagerImpl.Loading);
        remote.cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, got.size());
        assertEquals(5000L, remote.getTimeoutMillis());
    }

    @Test
    public void siblingAppLinksAreRewrittenToThisApp() {
        DeepLinkNavigator.DeepLinkHelper helper = DeepLinkNavigator.companion;
        // A sibling app's scheme is swapped for this app's, a sibling package inside the path is
        // replaced, and a link with neither is returned unchanged.
        assertEquals("com.solnotra.cameraaccts://main", helper.convertPackageName("com.ptu.photoeditor://main"));
        assertEquals("xapplink://a/com.solnotra.cameraaccts/b", helper.convertPackageName("xapplink://a/com.nipai/b"));
        assertEquals("xapplink://photoapp.example/collage", helper.convertPackageName("xapplink://photoapp.example/collage"));
    }
}
