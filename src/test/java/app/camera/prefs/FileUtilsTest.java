/*
 * Robolectric tests of FileUtils' photo storage. One test covers where getImagePath puts a new
 * picture and how it names it, and how getSaveStrategy follows the camera folder's free space. The
 * other covers entry into the media store after HostGallery.install, checking that a missing file
 * is refused and that a present file gets the same content URI on repeated lookups.
 */
package app.camera.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import cn.minomex.HostGallery;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void withoutAnSdCardPhotosGoToDcimCameraUnderNamesThatNeverClash() throws Exception {
        // the user asked for the SD card, but the phone has none: the camera folder is used
        CameraPreferences.getInstance().setSaveInSDCard(true);
        // No SD card path is known to Dispatcher, so the preference set above cannot be honoured.
        assertNull(Dispatcher.sdCardPath);
        String first = FileUtils.getImagePath(app, ".jpg");
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        assertEquals(camera.getPath(), new File(first).getParent());
        // Names are IMG_, eight digits, an underscore, six digits and the suffix _0.
        assertTrue(new File(first).getName().matches("IMG_\\d{8}_\\d{6}_0\\.jpg"));
        // The first path is created on disk, so the second call must find it taken.
        assertTrue(new File(first).createNewFile());
        String second = FileUtils.getImagePath(app, ".jpg");
        assertNotEquals(first, second);
        // the strategy follows the camera folder's free space: 5 MB or more is enough
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Arguments are block count, free blocks and available blocks. With ShadowStatFs's default
        // 4096-byte blocks, 1280 blocks is 5,242,880 bytes (5 MB) and gives strategy 3, while 1279
        // blocks falls just short and gives 1.
        ShadowStatFs.registerStats(camera, 2000, 1280, 1280);
        assertEquals(3, FileUtils.getSaveStrategy());
        ShadowStatFs.registerStats(camera, 2000, 1279, 1279);
        assertEquals(1, FileUtils.getSaveStrategy());
    }

    @Test
    public void aSavedPictureIsEnteredInTheGalleryOnceAndFoundAfterwards() throws Exception {
        HostGallery.install();
        File photo = new File(FileUtils.getImagePath(app, ".jpg"));
        // a file that isn't there is not entered
        assertNull(FileUtils.insertImageToMediaStore(app, photo, photo.getPath()));
        assertTrue(photo.createNewFile());
        Uri entered = FileUtils.getImageContentUri(app, photo);
        // A second lookup of the same file must return the equal URI, not a new entry.
        assertEquals(entered, FileUtils.getImageContentUri(app, photo));
    }
}
