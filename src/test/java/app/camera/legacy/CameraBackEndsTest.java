/*
 * Robolectric tests for two camera back ends: LegacyCameraController over android.hardware.Camera
 * and CameraCaptureController over camera2, both running on one HandlerThread. HostCamera's
 * Session and Reader classes are installed as shadows, and HostCamera.install runs before each
 * test. The listener and photo callback append strings to a shared events list, so each test
 * checks the order in which callbacks arrived. settle pumps the camera thread and the main looper
 * together so work posted between them gets through.
 */
package app.camera.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.HandlerThread;
import android.os.Looper;

import app.camera.prefs.CameraCallbacks;
import app.camera.preview.api.device.legacy.BaseFragment;
import app.camera.preview.api.device.legacy.Camera2Device;
import cn.minomex.HostCamera;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {HostCamera.Session.class, HostCamera.Reader.class})
public class CameraBackEndsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    // The shared callback log; assertions compare it, or its prefix, as one ordered list.
    private final List<String> events = new ArrayList<>();
    // Started in the @Before method and handed to each controller, so its looper exists before any
    // controller posts to it.
    private final HandlerThread thread = new HandlerThread("camera");

    private final CameraCallbacks.CaptureListener state = new CameraCallbacks.CaptureListener() {
        @Override public void onCameraOpened() { events.add("opened"); }
        @Override public void onSessionConfigured() { events.add("configured"); }
        @Override public void onReady() { events.add("ready"); }
    };

    private final CameraCallbacks.PhotoCallback photo = new CameraCallbacks.PhotoCallback() {
        @Override public void onCaptureStarted() { events.add("started"); }
        // A JPEG is logged by its byte length, and a null one as "none".
        @Override public void onPhotoTaken(byte[] data) { events.add("photo " + (data == null ? "none" : data.length)); }
    };

    @Before
    public void cameras() {
        HostCamera.install();
        thread.start();
    }

    // Thirty rounds, each idling the camera looper and then the main looper and sleeping 5 ms.
    // Work that bounces between the threads, or waits on real time, gets about 150 ms in all.
    private void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(thread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void camera1OpensAndShootsAfterFocusWithTheFlashOn() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers a back-facing camera under id 0, so open(0) finds a camera.
        ShadowCamera.addCameraInfo(0, info);
        LegacyCameraController controller = new LegacyCameraController(thread);
        controller.setStateListener(state);
        controller.open(0);
        settle();
        // Opening alone gives "opened" and then "ready".
        assertEquals(List.of("opened", "ready"), events);

        controller.setFlashOn(true);
        // setFlashOn(true) is checked through the parameters object.
        assertEquals(Camera.Parameters.FLASH_MODE_ON, controller.getParameters().getFlashMode());
        controller.startPreview();
        controller.requestPicture(photo);
        settle();
        // focus reports success: the shot is taken at once, the 1300 ms fallback is dropped
        shadowOf(controller.camera).invokeAutoFocusCallback(true, controller.camera);
        settle();
        // Robolectric's camera hands back an empty JPEG
        assertEquals(List.of("opened", "ready", "photo 0", "started"), events);
    }

    @Test
    public void camera2ControllerOpensTheDeviceAndTheFactoryBuildsACamera2Device() throws Exception {
        CameraManager manager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCaptureController controller = new CameraCaptureController(app, thread);
        controller.setCaptureListener(state);
        // The characteristics come from the system CameraManager for id "0", the same id that is
        // opened.
        controller.openCamera2("0", manager.getCameraCharacteristics("0"));
        settle();
        // Only "opened" at this point, because there is no session before a surface is given.
        assertEquals(List.of("opened"), events);

        // the preview and the JPEG reader make the session; a still capture reaches the camera
        controller.setPictureSize(new android.graphics.Point(640, 480));
        // A SurfaceTexture with texture name 0 stands in for the preview surface.
        controller.setSurfaceTexture(new android.graphics.SurfaceTexture(0));
        settle();
        controller.setPhotoCallback(photo);
        controller.captureStillPicture();
        settle();
        // Only the first three events are compared, so anything logged after "started" does not
        // fail the test.
        assertEquals(List.of("opened", "configured", "started"), events.subList(0, 3));

        // The factory is given id 0 and must return a Camera2Device.
        assertTrue(BaseFragment.createDevice(0) instanceof Camera2Device);
    }
}
