/*
 * Robolectric tests of VipRepository against a StubServer whose base URL is written into
 * "camera_common_host.prop" as vip.host. setUp clears the server's request log after starting it,
 * and empties the cached goods groups, so each test sees only its own requests and the first fetch
 * goes to the server. The tests cover goods filtering, the VIP status check, payment and order
 * requests whose replies carry no valid signature, and RsaSigner rejecting an unusable key.
 */
package app.camera.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.filter.camera.lite.utils.VipGoodsGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import lib.context.core.AppContextHolder;
import lib.prefs.base.PrefsReader;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VipRepositoryTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        StubServer server = StubServer.start(0);
        PrefsReader.update("camera_common_host.prop", ("vip.host=" + server.baseUrl()).getBytes());
        // Cleared after start, so REQUESTS holds only the paths the test itself causes, in order.
        StubServer.REQUESTS.clear();
        // An empty cache forces fetchGoodsGroups to ask the server.
        VipRepository.setCachedGoodsGroups(new java.util.ArrayList<>());
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void goodsOfTheCameraEquityOnly() {
        List<VipGoodsGroup> groups = VipRepository.INSTANCE.fetchGoodsGroups();
        // Only one group, with equity id 202208, comes back from the stub's reply.
        assertEquals(1, groups.size());
        assertEquals("202208", groups.get(0).equityId);
        assertEquals(2, groups.get(0).goods.size());
        // The second good has pay mode "1" and is bound to vip_year_cycle, while the first has
        // mode "0".
        assertEquals("1", groups.get(0).goods.get(1).getExtra().getPayMode());
        assertEquals("vip_year_cycle", groups.get(0).goods.get(1).getExtra().getBindGoodsId());
        assertEquals("0", groups.get(0).goods.get(0).getExtra().getPayMode());
    }

    @Test
    public void statusNeedsLoginAndIsNeverVip() {
        // With no user_id stored, the check returns null before any request is sent.
        assertNull(VipRepository.INSTANCE.checkVipStatus());
        assertTrue(StubServer.REQUESTS.isEmpty());

        app.getSharedPreferences("session_store", Context.MODE_PRIVATE).edit().putString("user_id", "u1").commit();
        assertNull(VipRepository.INSTANCE.checkVipStatus());
        // Once a user id is stored, it becomes the last part of the status path.
        assertEquals("/stream/v3/has/u1", StubServer.REQUESTS.get(0));
        // The stored VIP status stays 0 after the check.
        assertEquals(0, com.filter.camera.common.pref.CommonSharedPrefs.getInt("vip_status_sp", app, "key_vip_status", 0));
    }

    @Test
    public void unsignedRepliesGiveNoOrderAndNoPage() {
        assertNull(VipRepository.INSTANCE.requestPayment("vip_month", "12", false, ""));
        // The call with true and a bound goods id goes to the cycle purchase path, while the first
        // call goes to v2/buy.
        assertNull(VipRepository.INSTANCE.requestPayment("vip_year", "12", true, "vip_year_cycle"));
        assertNull(VipRepository.INSTANCE.fetchOrderPage(1, 20));
        assertEquals(java.util.Arrays.asList("/stream/v2/buy", "/stream/cycle/buy", "/stream/v1/orderList"),
                StubServer.REQUESTS);
        // An empty parameter map and a string that is not a key must give false, not an exception.
        assertFalse(RsaSigner.verify(new java.util.TreeMap<>(), "bad key", "c2ln"));
    }
}
