/*
 * Robolectric tests of the camera screen running on CameraX, with camera sessions, image readers,
 * codecs and the muxer replaced by the HostCamera shadows named in the config. Before each test
 * the host camera and gallery are installed. Each test then starts the screen directly and pumps
 * CameraX's threads and the main looper through cameraWork before checking anything. The
 * controller is read from the activity's private field to see which use cases are bound. The tests
 * cover a tap saving a photo, two long presses recording a video, and a refused microphone that
 * closes the screen with a toast.
 */
package app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.TextureView;
import android.view.ViewGroup;

import androidx.camera.core.ImageCapture;

import app.camera.capture.CameraController;
import cn.minomex.AppDriver;
import cn.minomex.HostCamera;
import cn.minomex.HostGallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostCamera.Session.class, HostCamera.Reader.class, HostCamera.Codec.class, HostCamera.Muxer.class})
public class TakePhotoActivityTest {
    // Used for starting the screen and for querying MediaStore for the saved files.
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDriver driver = new AppDriver();

    @Before
    public void cameras() {
        // Runs before each test, so every test gets a fresh host camera and a fresh gallery.
        HostCamera.install();
        HostGallery.install();
    }

    /** CameraX works on its own threads: lets them run and the main looper catch up. */
    private void cameraWork() throws InterruptedException {
        // 100 rounds of a 10 ms sleep, about one second per call, idling the main looper after
        // each so that results posted from CameraX's threads get delivered.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static CameraController controllerOf(Activity activity) throws Exception {
        // Looked up on TakePhotoActivity itself, so renaming the field or moving it to a
        // superclass makes this throw NoSuchFieldException.
        java.lang.reflect.Field field = TakePhotoActivity.class.getDeclaredField("controller");
        field.setAccessible(true);
        return (CameraController) field.get(activity);
    }

    @Test
    public void aShotIsSavedToTheGalleryAndOpensTheResultPage() throws Exception {
        // Both permissions are granted before the start, so the screen opens the camera without
        // asking.
        driver.grant(Manifest.permission.CAMERA);
        driver.grant(Manifest.permission.RECORD_AUDIO);
        Activity screen = driver.start(new Intent(app, TakePhotoActivity.class));
        cameraWork();
        CameraPreviewView preview = (CameraPreviewView) driver.find("id/preview");
        // The preview's default grid is DRAW_PHI.
        assertEquals(CameraPreviewView.Grid.DRAW_PHI, preview.getGrid());
        CameraController controller = controllerOf(screen);
        assertNotNull(controller.camera);
        // In photo mode only image capture is bound, with no video capture, and the flash starts
        // off.
        assertNull(controller.videoCapture);
        assertEquals(ImageCapture.FLASH_MODE_OFF, controller.imageCapture.getFlashMode());

        // The preview's first child is the TextureView. The capture button is pressed only after
        // this surface is handed over and the camera has run again.
        HostCamera.showSurface((TextureView) ((ViewGroup) preview).getChildAt(0));
        cameraWork();
        driver.click("id/image_capture_button");
        cameraWork();
        // Lets the activity switch that follows the capture finish.
        driver.settle();
        // the shot went into the gallery's folder of the app, and its copy opened the result page
        try (Cursor row = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"relative_path", "mime_type"}, null, null, null)) {
            // Only the first row of the query is checked.
            assertTrue(row.moveToFirst());
            // The regex wants a folder under Pictures whose name has at least one character before
            // "-Image".
            assertTrue(row.getString(0), row.getString(0).matches("Pictures/.+-Image"));
            assertEquals("image/jpeg", row.getString(1));
        }
        assertTrue(screen.isFinishing());
        assertTrue(driver.top() instanceof HostActivity);
        // The result page receives a file path. Decoding only the bounds reads the width without
        // loading the pixels, and the width must be 640.
        String shot = driver.top().getIntent().getStringExtra("image_path");
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shot, size);
        assertEquals(640, size.outWidth);
    }

    @Test
    public void longPressesRecordAVideoIntoTheGalleryAndOpenTheEditor() throws Exception {
        driver.grant(Manifest.permission.CAMERA);
        driver.grant(Manifest.permission.RECORD_AUDIO);
        Activity screen = driver.start(new Intent(app, TakePhotoActivity.class));
        cameraWork();
        // The first long press starts a recording; while it runs, image capture is unbound and a
        // recording exists.
        driver.find("id/image_capture_button").performLongClick();
        cameraWork();
        CameraController controller = controllerOf(screen);
        assertNull(controller.imageCapture);
        assertNotNull(controller.recording);
        // The second long press stops the recording.
        driver.find("id/image_capture_button").performLongClick();
        // the encoders end and the muxer closes on CameraX's threads: slower on a busy machine
        for (int i = 0; i < 10 && !(driver.top() instanceof HostActivity); i++) {
            cameraWork();
            driver.settle();
        }
        // the video went into the gallery's folder of the app and opened in the editor
        try (Cursor row = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"relative_path", "mime_type"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            // The video goes into a folder under Movies whose name ends in "-Video".
            assertTrue(row.getString(0), row.getString(0).matches("Movies/.+-Video"));
            assertEquals("video/mp4", row.getString(1));
        }
        assertTrue(driver.top() instanceof HostActivity);
        // The host activity is told which page to show, here the video editor fragment.
        assertEquals("app2.camera.video.editor.ui.EditVideoFragment", driver.top().getIntent().getStringExtra("page"));
    }

    @Test
    public void refusedPermissionTellsTheUserAndCloses() throws Exception {
        // Nothing is granted, so the screen must ask for the camera first and the microphone
        // second.
        Activity screen = driver.start(new Intent(app, TakePhotoActivity.class));
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[1]);
        // The camera is granted but the microphone is refused; that one refusal is enough to close
        // the screen.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());
        assertEquals(app.getString(com.solnotra.cameraaccts.R.string.nc_camera_select_no_permission), ShadowToast.getTextOfLatestToast());
        // After the refusal the camera was never opened.
        assertNull(controllerOf(screen).camera);
    }
}
