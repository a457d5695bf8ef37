/*
 * Starts the photo preview page through its companion start with a red image placed in a fake
 * gallery, then polls until the full-screen image view gets a drawable.
 */
package app.sticker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import app.photo.model.Photo;
import cn.minomex.AppDriver;
import cn.minomex.HostGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewActivityTest {
    @Test
    public void startShowsThePhotoFullScreen() throws InterruptedException {
        HostGallery.install();
        Uri red = HostGallery.addImage("Camera", "red.png", Color.RED, 100);
        AppDriver driver = new AppDriver();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoPreviewActivity.Companion.start(from, new Photo(red));
        // settle lets the driver launch the page that start requested, so top returns it.
        driver.settle();
        Activity page = driver.top();
        assertTrue(page instanceof PhotoPreviewActivity);
        ImageView photo = page.findViewById(com.solnotra.cameraaccts.R.id.iv_preview_photo);
        // Up to 300 tries of 10 ms, idling the main looper each time so the image loader's result
        // can reach the view before the assertion.
        for (int i = 0; i < 300 && photo.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("Glide put the photo in", photo.getDrawable());
    }
}
