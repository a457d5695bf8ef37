/*
 * CompleteActivity, the result page, is tested against a local stub server. The stub's URL is
 * written as template.host before each test, and the global settings start empty. The server is
 * stopped and the database dropped after each test. awaitFeed polls until the content list holds
 * more than two items, meaning templates came in beside the result row and footer. sharedPaths
 * checks that the share picker is on top and reads the file paths it was given. The tests cover
 * the path from the editor, the watermark dialog with and without the remote flag, and a failed
 * feed.
 */
package app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.camera.core.feature.complete.adapter.GraffitiItem;
import app.photo.model.Photo;
import com.bramerel.edit.free.vip.VipBuyActivity;
import app.ui.widget.list.LoadState;
import cn.minomex.AppDriver;
import cn.minomex.HostGallery;
import lib.context.core.AppContextHolder;
import lib.prefs.base.PrefsReader;
import noncommercial.camera.vm.WorkViewModelTest;
import solraRa.PhotoEditActivity;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CompleteActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(app);
        // The page loads its template feed from this stub through the template.host setting.
        String url = StubServer.start(0).baseUrl();
        PrefsReader.update("camera_common_host.prop", ("template.host=" + url).getBytes());
        // An empty global settings file means no remote flag is set at the start; the watermark
        // test writes one later.
        PrefsReader.update(PrefsReader.GLOBAL_FILE, new byte[0]);
    }

    @After
    public void tearDown() {
        StubServer.stop();
        // Stopping the server and dropping the database keeps state from reaching the next test.
        WorkViewModelTest.forgetDatabase();
    }

    /** Runs the looper until the result page's template feed has come (result row, templates, footer). */
    private CompleteActivity awaitFeed() throws InterruptedException {
        // The cap is 300 rounds of 10 ms sleep plus a settle. More than two items means at least
        // one template arrived. Otherwise the error names whatever activity is on top.
        for (int i = 0; i < 300; i++) {
            if (driver.top() instanceof CompleteActivity) {
                RecyclerView list = (RecyclerView) driver.find("id/rv_complete_content");
                if (list.getAdapter().getItemCount() > 2) return (CompleteActivity) driver.top();
            }
            Thread.sleep(10);
            driver.settle();
        }
        throw new AssertionError("no result page with templates: " + driver.top());
    }

    private ArrayList<String> sharedPaths() {
        Activity top = driver.top();
        // The picker's intent carries the shared files under share_images_file_path.
        assertTrue("share picker: " + top, top instanceof PickShareAppActivity);
        return top.getIntent().getStringArrayListExtra("share_images_file_path");
    }

    @Test
    public void editorDoneOpensTheResultWithTemplatesAndShareHandsTheSavedPicture() throws Exception {
        HostGallery.install();
        Uri blue = HostGallery.addImage("Camera", "blue.png", Color.BLUE, 300);
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        // The editor opens directly on a blue 300-px photo. Its complete button saves the picture
        // and leads to the result page.
        PhotoEditActivity.Launcher.start(picker, new Photo(blue), 0);
        driver.settle();
        driver.click("id/btn_complete");
        CompleteActivity page = awaitFeed();
        assertTrue(new File(page.imagePath).isFile());
        String text = driver.visibleText();
        // "Studio grey" appears only once the stub's templates have been shown.
        assertTrue(text, text.contains("Saved to the gallery") && text.contains("Studio grey"));
        driver.click("Share");
        assertEquals(Collections.singletonList(page.imagePath), sharedPaths());
    }

    private String savedPicture() throws Exception {
        File file = new File(app.getCacheDir(), "result.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40×30 JPEG at quality 90 is written as result.jpg in the cache, and its path is
            // returned.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    @Test
    public void watermarkStaysForTheUnpaidUnlessTheRemoteFlagFreesIt() throws Exception {
        String path = savedPicture();
        String clean = new File(app.getCacheDir(), "clean.jpg").getPath();
        // The clean path travels in the extra that the page shares once the watermark is freed.
        Intent intent = new Intent(app, CompleteActivity.class).putExtra("image_path", path)
                .putExtra("no_market_original_bitmap_cache_file_path", clean);
        driver.start(intent);
        awaitFeed();
        // the dialog's confirm opens the VIP page; back from it unpaid, the watermark stays
        driver.click("Remove watermark");
        driver.click("id/tv_watermark_confirm");
        // Confirming in the watermark dialog opens the VIP purchase page. Going back without
        // buying returns to the result page with the watermark still there.
        assertTrue(driver.top() instanceof VipBuyActivity);
        driver.back();
        assertTrue(driver.top() instanceof CompleteActivity);
        driver.click("Remove watermark");
        // Keeping the watermark shares the original path.
        driver.click("Keep it and share");
        assertEquals(Collections.singletonList(path), sharedPaths());
        driver.back();

        // Once this global setting is written, "Remove watermark" shares the clean path right
        // away, and the button is gone afterwards.
        PrefsReader.update(PrefsReader.GLOBAL_FILE, "LP1u5sH=1".getBytes());
        driver.click("Remove watermark");
        assertEquals(Collections.singletonList(clean), sharedPaths());
        driver.back();
        assertFalse(driver.visibleText().contains("Remove watermark"));
    }

    @Test
    public void playAgainGoesBackToThePickerAfterTheTemplatesFailed() throws Exception {
        // The server is stopped before the page starts, so its feed request fails and the list
        // adapter ends in NET_ERROR.
        StubServer.stop();
        driver.start(new Intent(app, CompleteActivity.class).putExtra("image_path", savedPicture()));
        // The adapter is cast to GraffitiItem so that its load state can be read.
        GraffitiItem adapter = (GraffitiItem) ((RecyclerView) driver.find("id/rv_complete_content")).getAdapter();
        for (int i = 0; i < 300 && adapter.state != LoadState.NET_ERROR; i++) {
            Thread.sleep(10);
            driver.settle();
        }
        assertEquals(LoadState.NET_ERROR, adapter.state);
        // "Play again" opens SelectPhotoActivity through a data URI whose path is /select_photo.
        driver.click("Play again");
        assertEquals(SelectPhotoActivity.class, driver.top().getClass());
        assertEquals("/select_photo", driver.top().getIntent().getData().getPath());
    }
}
