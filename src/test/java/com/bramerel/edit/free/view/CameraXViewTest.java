/*
 * Exercises the GL camera widget's capture path, filter choice and lifecycle without real frames.
 * Each test builds the widget in a fresh activity and installs a CameraCallbacks controller wired
 * to the widget's own settings and picture callback. The capture test feeds JPEG bytes straight
 * into that callback and pumps the main looper while saving runs. It then inspects the saved file
 * pixel by pixel. The other tests check the network rule for filters, the front-camera flash rule,
 * and that stopping the screen delivers no picture.
 */
package com.bramerel.edit.free.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.activity.ComponentActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.core.common.camera.capture.CameraCallbacks;
import app.core.common.camera.capture.listener.AbstractRequest;
import app.filter.base.image.core.shader.ShaderFilter;
import app.ui.common.camera.model.CameraInfo;
import app.ui.common.camera.result.UploadResult;

/**
 * The GL camera widget's capture and its rules. Robolectric's camera sends no frames, so the
 * picture's bytes are handed to the widget's camera listener as the controller would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraXViewTest {

    /**
     * Twenty values passed to the filter; the capture test expects a picture filtered with them to
     * carry no blue.
     */
    private static final float[] NO_BLUE = {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0};

    private static CameraXView newView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CameraXView view = new CameraXView(activity, null);
        activity.setContentView(view);
        return view;
    }

    @Test
    public void pictureIsMirroredFilteredCroppedToTheRatioSavedAndReported() throws Exception {
        CameraXView view = newView();
        // The controller gets the widget's own settings and picture callback, so bytes given to
        // that callback go through the widget's save path.
        view.cameraController = new CameraCallbacks(view.getContext(), view.cameraSettings, view.pictureCallback);
        // Front camera, so the saved picture is expected to be mirrored.
        view.cameraController.setFront(true);
        view.onCameraReady(false, 0, new CameraInfo(1, 1));
        view.setOrientation(0);
        view.textureSize.set(720, 960);
        view.filter = new ShaderFilter(7, 0, NO_BLUE);
        List<UploadResult> results = new ArrayList<>();
        view.mediaListener = listener(results);

        // 40 x 30: red on the left half, blue on the right.
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The whole picture is filled blue first, then the loop below paints the left 20 columns
        // red.
        shot.eraseColor(Color.BLUE);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 30; y++) {
                shot.setPixel(x, y, Color.RED);
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 100 keeps the colours close enough for the thresholds checked below.
        shot.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        view.pictureCallback.onPictureTaken(jpeg.toByteArray());
        // Saving runs off the main thread. The loop idles the looper and sleeps 25 ms, up to 200
        // times (about five seconds), until the listener gets a result.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertEquals(1, results.size());
        Bitmap saved = BitmapFactory.decodeFile(results.get(0).getPath());
        // Cropped to 1:1 from the middle, mirrored (the front camera) and without blue (the filter).
        assertEquals(30, saved.getWidth());
        assertEquals(30, saved.getHeight());
        // Saved x = 3 comes from original column 8, but mirroring swaps it with column 31, which
        // was blue. The filter then removes the blue, so the pixel is dark. Saved x = 26 ends up
        // from red column 8, so it stays red.
        int left = saved.getPixel(3, 15);
        int right = saved.getPixel(26, 15);
        assertTrue(Color.red(left) < 60 && Color.blue(left) < 60);
        assertTrue(Color.red(right) > 190 && Color.blue(right) < 60);
        // A thumbnail is written too, at its own path.
        assertTrue(new File(results.get(0).getThumbPath()).exists());

        // A capture that failed: no result, the spinner goes.
        view.loadingView.show();
        // Null bytes stand for a failed capture: no result is added and the loading view must be
        // hidden again.
        view.pictureCallback.onPictureTaken(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(View.GONE, view.loadingView.getVisibility());
    }

    @Test
    public void filterToFetchWaitsForTheNetworkAndFlashIsForTheBackCamera() {
        CameraXView view = newView();
        ConnectivityManager connectivity = (ConnectivityManager) view.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so it can be put back, then removes it so the widget sees no
        // connection.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ShaderFilter toFetch = new ShaderFilter(8, 1, NO_BLUE);
        view.setFilter(toFetch);
        // With no network the filter is not applied, and a toast says it is unavailable.
        assertNull(view.filter);
        assertEquals(view.getContext().getString(com.solnotra.cameraaccts.R.string.filter_unavailable), ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        view.setFilter(toFetch);
        // Once the network is back, the same filter is accepted as is.
        assertSame(toFetch, view.filter);

        view.cameraController = new CameraCallbacks(view.getContext(), view.cameraSettings, view.pictureCallback);
        // Before any switch to the front camera, flash is reported as supported.
        assertTrue(view.isFlashSupported());
        view.cameraController.setFront(true);
        assertFalse(view.isFlashSupported());
    }

    @Test
    public void theScreenStoppingTakesNoPicture() {
        ActivityController<ComponentActivity> screen = Robolectric.buildActivity(ComponentActivity.class).setup();
        CameraXView view = new CameraXView(screen.get(), null);
        view.cameraController = new CameraCallbacks(view.getContext(), view.cameraSettings, view.pictureCallback);
        List<byte[]> pictures = new ArrayList<>();
        // Collects every picture delivered to the capture listener; none should arrive.
        view.setCapturePictureListener(pictures::add);
        view.attachLifecycle(screen.get());
        // Pausing and stopping the screen after the widget follows its lifecycle must not cause a
        // capture.
        screen.pause().stop();
        assertTrue(pictures.isEmpty());
    }

    /**
     * A listener that records each upload result and ignores cancel and dismiss.
     */
    private static AbstractRequest listener(List<UploadResult> results) {
        return new AbstractRequest() {
            @Override
            public void cancel() {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onUploaded(UploadResult result) {
                results.add(result);
            }
        };
    }
}
