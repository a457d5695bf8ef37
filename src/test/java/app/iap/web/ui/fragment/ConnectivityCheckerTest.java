/*
 * Tests the purchase page fragment through IAPPlugin, whose calls take the place of the page's
 * script and whose outcomes are read through a static last result. setUp points vip.host at a
 * local server and adds a ConnectivityChecker to a bare FragmentActivity. The tests then call the
 * plugin and wait until the last result changes or the host reacts. tearDown stops the server and
 * empties the global prefs written during the test.
 */
package app.iap.web.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.chaos.plugin.iap.IAPPlugin;
import com.chaos.plugin.iap.model.IAPResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.credit.account.login.ThirdLoginActivity;
import lib.prefs.base.PrefsReader;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityCheckerTest {
    private FragmentActivity host;
    /**
     * A plain object created with each test; its answers are read through the static
     * getLastResult.
     */
    private final IAPPlugin page = new IAPPlugin();

    @Before
    public void setUp() throws Exception {
        StubServer server = StubServer.start(0);
        PrefsReader.update("camera_common_host.prop", ("vip.host=" + server.baseUrl()).getBytes());
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment before setUp returns, so tests can find it at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConnectivityChecker()).commitNow();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        PrefsReader.update(PrefsReader.GLOBAL_FILE, new byte[0]);
    }

    /** Lets the IO work and the main looper run until the page gets a new answer (10 s at most). */
    private static IAPResult answer(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Returns the last result whether or not done became true; callers check it themselves.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return IAPPlugin.getLastResult();
    }

    @Test
    public void goodsThenBuyingNeedsSignInAndAnUnsignedOrderIsRefused() throws Exception {
        // The result before the call is kept, so the wait can tell a new answer by identity.
        IAPResult before = IAPPlugin.getLastResult();
        page.godsList("{}");
        IAPResult goods = answer(() -> IAPPlugin.getLastResult() != before);
        assertTrue(goods.isSuccess());
        assertTrue(goods.data.get("goods").toString().contains("vip_year"));

        PrefsReader.update(PrefsReader.GLOBAL_FILE, "wHGbpxM=1\n".getBytes());
        // With no user signed in, buying opens ThirdLoginActivity instead of placing an order.
        page.buyGoods(12, "vip_month");
        answer(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(ThirdLoginActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // A user id in session_store lets the next purchase reach the server's buy path, where it
        // is refused.
        host.getSharedPreferences("session_store", Context.MODE_PRIVATE).edit().putString("user_id", "u1").commit();
        page.buyGoods(12, "vip_month");
        IAPResult paid = answer(() -> IAPPlugin.getLastResult() != goods);
        assertFalse(paid.isSuccess());
        assertEquals("/stream/v2/buy", StubServer.REQUESTS.get(StubServer.REQUESTS.size() - 1));
        assertFalse(host.isFinishing());

        // A free trial call with a one-entry JSON body ends with the host activity finishing.
        page.freeTrial("{\"\":\"\"}");
        answer(host::isFinishing);
        assertTrue(host.isFinishing());
    }

    @Test
    public void anAdThatFailsAfterThePageIsGoneIsStillToldWithoutACrash() {
        ConnectivityChecker checker = (ConnectivityChecker) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        checker.adTag = "iap_reward";
        // The ad load starts, and the fragment is removed at once, before the load can answer.
        checker.loadAd();
        host.getSupportFragmentManager().beginTransaction().remove(checker).commitNow();

        // One second of main-looper time lets the failure arrive after the fragment is gone. The
        // toast still shows the failure text.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(host.getString(com.solnotra.cameraaccts.R.string.abq), ShadowToast.getTextOfLatestToast());
    }
}
