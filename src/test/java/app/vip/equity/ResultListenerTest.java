/*
 * Tests the VIP rights and purchase presenter against StubServer, whose base URL is written into
 * the vip.host property before each test. checkRights needs a user id in the session_store
 * preferences: without one it shows a toast; with one it polls the server, and the test expects
 * one poll and no result. purchase and PurchaseTask are checked with an order that fails and one
 * that succeeds. release and StubServer.stop run after every test.
 */
package app.vip.equity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.chaos.plugin.iap.model.IAPResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.iap.web.fragment.vip.LayerFactory;
import lib.prefs.base.PrefsReader;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ResultListenerTest {
    private Application app;
    private ResultListener presenter;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StubServer server = StubServer.start(0);
        PrefsReader.update("camera_common_host.prop", ("vip.host=" + server.baseUrl()).getBytes());
        presenter = new ResultListener();
        // The attached view is a lambda that returns the application.
        presenter.attachView(() -> app);
    }

    @After
    public void tearDown() {
        presenter.release();
        StubServer.stop();
    }

    /** Lets the IO work and the main looper run until the condition holds (10 s at most). */
    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms sleep give the 10 s bound. Each round drains the main looper so
        // results posted from background work are delivered.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void rightsNeedLoginAndTheServerNeverGrantsVip() throws Exception {
        List<IAPResult> results = new ArrayList<>();
        presenter.checkRights(true, results::add);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // commit writes synchronously, so the next checkRights already sees the user id.
        app.getSharedPreferences("session_store", Context.MODE_PRIVATE).edit().putString("user_id", "u1").commit();
        presenter.checkRights(true, results::add);
        // The test waits for the first poll and then expects exactly one poll, with no result
        // delivered.
        settle(() -> presenter.pollCount > 0);
        assertEquals(1, presenter.pollCount);
        assertEquals(0, results.size());
    }

    @Test
    public void anUnsignedOrderIsNeverPaid() throws Exception {
        List<IAPResult> results = new ArrayList<>();
        presenter.purchase(app, 12, "vip_month", results::add);
        settle(() -> !results.isEmpty());
        assertEquals(1, results.size());
        assertFalse(results.get(0).isSuccess());
        assertEquals("下单失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        // A failed order must not set the vip_dirty flag in session_store.
        assertFalse(app.getSharedPreferences("session_store", Context.MODE_PRIVATE).getBoolean("vip_dirty", false));
    }

    @Test
    public void aPaidOrderKeepsItsGoodsAndHasTheRightsCheckedAgain() {
        List<IAPResult> results = new ArrayList<>();
        // invoke runs the task on the test thread with a paid result, so results is filled without
        // waiting.
        new PurchaseTask(app, true, "vip_year", presenter, results::add).invoke();
        assertTrue(results.get(0).isSuccess());
        // After the year purchase, isAllowed becomes false for vip_year and stays true for
        // vip_month.
        assertFalse(LayerFactory.INSTANCE.isAllowed(app, "vip_year"));
        assertTrue(LayerFactory.INSTANCE.isAllowed(app, "vip_month"));
        assertTrue(app.getSharedPreferences("session_store", Context.MODE_PRIVATE).getBoolean("vip_dirty", false));
        // Idling runs the rights check posted by the task. With no user id stored, it ends in the
        // login toast.
        ShadowLooper.idleMainLooper();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
