/*
 * Robolectric tests of the saved page that ResultPageLauncher opens for a fun feature, driven
 * through AppDriver's clicks, waits, top activity and outgoing intents. setUp clears SavedCache
 * and FileProvider's static root cache, because both outlive a single test. It starts a StubServer
 * and writes its base URL into "camera_common_host.prop" as template.host, so template rows load
 * from the stub. It also writes two JPEGs to the app's external files directory: a red marked copy
 * and a green clean copy. The first test checks the feed, banner, wallpaper and share paths, and
 * the second checks the watermark paths through the VIP page and the rewarded ad.
 */
package app.camera.main.feature.saved.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.ads.nativead2.AdContainer;
import app.camera.main.feature.cache.SavedCache;
import app.camera.prefs.FileUtils;
import app.core.module.ui.common.ResultPageLauncher;
import app.data.module.base.model.SaveParams;
import cn.minomex.AppDriver;
import cn.minomex.HostApps;
import com.bramerel.edit.free.vip.VipBuyActivity;
import lib.context.core.AppContextHolder;
import lib.prefs.base.PrefsReader;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SavedPageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Drives the whole app: clicks by text or id, advances time, and reports the top activity and
     * intents aimed outside the app.
     */
    private final AppDriver driver = new AppDriver();
    /**
     * Path of the red picture, which is handed to the launcher as the marked copy.
     */
    private String marked;
    /**
     * Path of the green picture; its byte length is later compared with the file saved to the
     * camera folder.
     */
    private String clean;

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(app);
        // the phone's share targets are kept while a saved page is open; another test's page stays open
        SavedCache.getInstance().clear();
        // and the file provider its roots, in another test's folders
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Port 0 is passed in and the base URL is read back from the running server.
        String url = StubServer.start(0).baseUrl();
        // The prefs key names the host that template requests go to.
        PrefsReader.update("camera_common_host.prop", ("template.host=" + url).getBytes());
        marked = picture("marked.jpg", Color.RED);
        clean = picture("clean.jpg", Color.GREEN);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Writes a 60 x 40 bitmap of one colour as a JPEG at quality 90 and returns its path. The
     * width of 60 is what the wallpaper assertion checks later.
     */
    private String picture(String name, int color) throws Exception {
        File file = new File(app.getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** The saved page as a fun feature's save opens it. */
    private SavedPageActivity open() {
        SaveParams params = new SaveParams();
        params.featureKey = "baby_prediction";
        params.category = "fun";
        // The caller is a plain Activity that has gone through setup. After settling, the cast
        // fails unless the saved page is on top.
        ResultPageLauncher.open(Robolectric.buildActivity(Activity.class).setup().get(), marked, clean, params, null,
                1, 1, 0, 128, null);
        driver.settle();
        return (SavedPageActivity) driver.top();
    }

    /**
     * Polls up to 300 times, each round sleeping 10 ms of real time and advancing the driver by 20
     * ms, so about 3 s real and 6 s driver time. On failure the assertion message is the visible
     * screen text.
     */
    private void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            driver.waitMs(20);
        }
        assertTrue(driver.visibleText(), done.getAsBoolean());
    }

    @Test
    public void theFeedShowsAndASharePicksTheAppOrSetsTheWallpaper() throws Exception {
        HostApps.install();
        SavedPageActivity page = open();
        RecyclerView feed = page.findViewById(com.solnotra.cameraaccts.R.id.saved_feed);
        // More than two items means the feed has loaded rows beyond its first ones.
        until(() -> feed.getAdapter().getItemCount() > 2);
        // a template's row shows its picture from the template server
        until(() -> ((ImageView) feed.findViewById(com.solnotra.cameraaccts.R.id.saved_template_image)).getDrawable() != null);
        // the native banner's ad, come after the feed, shows in the banner
        ViewGroup banner = page.getBannerContainer();
        until(() -> banner.getChildCount() == 1 && banner.getHeight() > 0);

        driver.click("Set as wallpaper");
        Intent chooser = driver.pendingOutsideIntent();
        // The outgoing intent is a chooser, and the set-as intent travels inside it as
        // EXTRA_INTENT.
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // The data URI's authority is the package name, so the picture is shared through the app's
        // FileProvider rather than as a file path.
        assertEquals(app.getPackageName(), setAs.getData().getAuthority());
        // 60 matches the width written by picture, so the wallpaper received the picture itself.
        assertEquals(60, HostApps.wallpaper.getWidth());

        driver.waitMs(1100);
        driver.click("Mail");
        Intent sent = driver.pendingOutsideIntent();
        // The Mail target's package comes from the share apps that HostApps.install set up.
        assertEquals("com.example.mail", sent.getComponent().getPackageName());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // the share's interstitial (position 78) shows behind its loading dialog
        until(() -> driver.visibleText().contains("AD"));
    }

    @Test
    public void thePayPageLeftUnpaidKeepsTheWatermarkAndTheRewardedAdSavesTheCleanCopy() throws Exception {
        SavedPageActivity page = open();
        RecyclerView feed = page.findViewById(com.solnotra.cameraaccts.R.id.saved_feed);
        until(() -> feed.getAdapter().getItemCount() > 2);
        driver.click("id/saved_watermark_close");
        driver.click("Remove with VIP");
        assertTrue(driver.top() instanceof VipBuyActivity);
        driver.back();
        // Back from the VIP page returns to the same page instance, not a new one.
        assertTrue(driver.top() == page);
        // The page left unpaid still offers watermark removal.
        assertTrue(driver.find("id/saved_remove_watermark").isShown());

        driver.click("Remove watermark");
        ViewGroup content = page.findViewById(android.R.id.content);
        // The rewarded ad is added as a further child of the content view, after the page's own
        // layout.
        until(() -> content.getChildCount() > 1);
        // The newest child, at the end of the list, is taken to be the ad.
        View ad = content.getChildAt(content.getChildCount() - 1);
        View close = ad.findViewWithTag(null);
        // Scans the ad's direct children for a TextView reading "Close", and uses it as the close
        // button.
        for (int i = 0; i < ((ViewGroup) ad).getChildCount(); i++) {
            View child = ((ViewGroup) ad).getChildAt(i);
            if (child instanceof android.widget.TextView && "Close".contentEquals(((android.widget.TextView) child).getText())) close = child;
        }
        close.performClick();
        driver.settle();
        // Closing the rewarded ad is expected to show the no-watermark toast.
        assertEquals(app.getString(com.solnotra.cameraaccts.R.string.saved_no_watermark), ShadowToast.getTextOfLatestToast());
        assertFalse(driver.visibleText().contains("Remove watermark"));
        // the clean copy went to the camera folder
        File[] saved = FileUtils.getCameraDir().listFiles();
        assertEquals(1, saved.length);
        // Exactly one file is in the camera folder, with the clean copy's byte length, so the
        // green picture was saved and not the red one.
        assertEquals(new File(clean).length(), saved[0].length());
        // the feed comes again, now with the banner's ad under its first template
        until(() -> feed.getChildCount() > 2 && ((ViewGroup) feed.getChildAt(2)).getChildAt(0) instanceof AdContainer);
    }
}
