/*
 * Covers the share-app picker that createIntent builds from image paths, a flag and a message. One
 * case writes an 8×8 JPEG, picks Mail from the two-tile grid and inspects the outgoing intent. It
 * then opens a second picker and hands everything to the system chooser. The other case covers a
 * backdrop tap and a null image list.
 */
package app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridLayout;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.minomex.AppDriver;
import cn.minomex.HostApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PickShareAppActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDriver driver = new AppDriver();

    /**
     * Each call builds a fresh launching activity and passes the flag as true with the shared
     * message text.
     */
    private Intent pickerFor(ArrayList<String> images) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        return PickShareAppActivity.createIntent(from, images, true, "look at this");
    }

    @Test
    public void tapOnAnAppSharesTheImageAndTextThroughIt() throws Exception {
        HostApps.install();
        File image = new File(app.getExternalFilesDir(null), "work.jpg");
        // A real file is written so the share can build a content uri for it, whose authority is
        // the app's package.
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> images = new ArrayList<>();
        images.add(image.getAbsolutePath());
        Activity picker = driver.start(pickerFor(images));
        assertTrue(driver.visibleText(), driver.visibleText().contains("Mail"));
        GridLayout grid = (GridLayout) driver.find("id/gridLayout");
        // With the fake apps installed, the grid holds two tiles.
        assertEquals(2, grid.getChildCount());
        // the file provider keeps its roots, in another test's folders
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        driver.click("Mail");
        // The driver keeps the intent aimed at another app instead of starting it, so its target
        // and extras can be read.
        Intent sent = driver.pendingOutsideIntent();
        assertEquals("com.example.mail", sent.getComponent().getPackageName());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("look at this", sent.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName(), stream.getAuthority());
        assertTrue(picker.isFinishing());
        // "more": the system's chooser gets the same text and picture
        ((PickShareAppActivity) driver.start(pickerFor(images))).showAllApps();
        driver.settle();
        // The chooser intent wraps the share intent in EXTRA_INTENT, carrying the same text and
        // the same stream uri as the direct share.
        Intent all = driver.pendingOutsideIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("look at this", all.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(stream, all.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backdropTapClosesAndNoImagesCloseWithAMessage() {
        Activity picker = driver.start(pickerFor(new ArrayList<>()));
        driver.click("id/act_pick_share_background");
        assertTrue(picker.isFinishing());
        // A null image list finishes the picker as it starts and shows the no-file message.
        Activity empty = driver.start(pickerFor(null));
        assertTrue(empty.isFinishing());
        assertEquals(app.getString(com.solnotra.cameraaccts.R.string.error_msg_no_file_information), ShadowToast.getTextOfLatestToast());
    }
}
