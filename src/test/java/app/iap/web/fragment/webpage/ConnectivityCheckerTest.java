/*
 * Walks the lottery flow end to end through AppDriver: UserBenefitsActivity, its reward ad, then
 * LuckyDrawActivity, whose WebView loads the H5 page from a local server. The JavaScript bridge
 * registered on that WebView is called directly, as the page would call it, to send draw requests,
 * save an image, show a prompt and share. Native graphics mode makes bitmaps created and
 * compressed here hold real pixel data.
 */
package app.iap.web.fragment.webpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.solnotra.cameraaccts.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.function.BooleanSupplier;

import app.iap.web.bridge.ResultCallback;
import app.sticker.PickShareAppActivity;
import cn.minomex.AppDriver;
import cn.minomex.userguide.LuckyDrawActivity;
import cn.minomex.userguide.UserBenefitsActivity;
import lib.prefs.base.PrefsReader;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConnectivityCheckerTest {
    private final AppDriver d = new AppDriver();

    @After
    public void tearDown() {
        StubServer.stop();
        // Empties the host file so the h5 host written by the test does not outlive it.
        PrefsReader.update("camera_common_host.prop", new byte[0]);
    }

    /**
     * Depth-first search for the first TextView reading exactly "Close"; returns null when none is
     * found under root.
     */
    private static View closeOf(View root) {
        if (root instanceof TextView && "Close".contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = closeOf(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Up to 300 rounds of 10 ms with a settle between checks, so about 3 s pass before the final
     * assert fails.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            d.settle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The lottery's reward ad leads to the draw screen, the H5 page of its placement, whose bridge the page calls. */
    @Test
    public void drawPageLoadsItsPlacementAndItsBridgeSendsSavesAndShares() throws Exception {
        String base = StubServer.start(0).baseUrl();
        // home.host points at the server's h5/ path, which the draw page URL is built on: base +
        // "h5/lottery".
        PrefsReader.update("camera_common_host.prop", ("home.host=" + base + "h5/").getBytes());
        d.start(new Intent(RuntimeEnvironment.getApplication(), UserBenefitsActivity.class));
        d.waitMs(1100);
        d.click("id/ivBg");
        d.waitMs(1000);
        // the rewarded ad over the page is closed after it was watched
        ViewGroup content = d.top().findViewById(android.R.id.content);
        // The ad is the last child added to the content view, so its Close text is searched for
        // there.
        closeOf(content.getChildAt(content.getChildCount() - 1)).performClick();
        d.settle();
        assertEquals(LuckyDrawActivity.class, d.top().getClass());
        WebView web = d.top().findViewById(R.id.a5z);
        assertEquals(base + "h5/lottery", shadowOf(web).getLastLoadedUrl());
        ResultCallback bridge = (ResultCallback) shadowOf(web).getJavascriptInterface(ResultCallback.NAME);

        // a request the server takes, and one it refuses (no placement): the page says the same for both
        int before = StubServer.REQUESTS.size();
        bridge.request("all", "lottery", "prize", "0", "", "draw", "0", "1");
        await(() -> "感谢参与活动".equals(ShadowToast.getTextOfLatestToast()));
        // The first request after the call went to /h5/, the host's own path.
        assertEquals("/h5/", StubServer.REQUESTS.get(before));
        // Reset, so the next wait cannot be met by the previous toast.
        ShadowToast.reset();
        bridge.request("all", null, "prize", "0", "", "draw", "0", "1");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Two requests in all reached the server, one per call, so the refused call was still
        // sent.
        assertEquals(before + 2, StubServer.REQUESTS.size());

        // a picture sent as data goes to the gallery and shows in the prompt; broken data saves nothing
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A data URL of a real 8x8 PNG is accepted and written to a file whose path the page
        // fragment keeps in imagePath.
        assertTrue(bridge.saveImageData("data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)));
        ConnectivityChecker page = (ConnectivityChecker) ((LuckyDrawActivity) d.top()).getSupportFragmentManager().getFragments().get(0);
        assertTrue(new File(page.imagePath).isFile());
        // Text that is not a data URL is rejected with false.
        assertFalse(bridge.saveImageData("not a picture"));
        // The prompt shows as a dialog. It is dismissed so it does not sit over the share screen
        // that follows.
        bridge.showPrompt("Prize", "You won", "OK", "", "");
        d.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        bridge.share(base + "h5/lottery", "lottery", "Join the draw");
        d.settle();
        assertEquals(PickShareAppActivity.class, d.top().getClass());
        // The shared text is the message, a newline, then the link.
        assertEquals("Join the draw\n" + base + "h5/lottery", d.top().getIntent().getStringExtra("text_to_show"));
    }
}
