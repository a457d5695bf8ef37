/*
 * Wraps one android.hardware.Camera instance and runs capture and tap-to-focus through it. For
 * capture, requestPicture stores the listener, sets capturePending, starts autofocus and schedules
 * message 0 after 1300 ms. Either a successful focus (which removes that message) or the timeout
 * calls takePicture, which clears the flag, so at most one shot follows per request. For focus,
 * focusOnArea stores a position and active area, rebuilds previewMatrix, maps a square through it
 * and applies it as the focus and metering area. The handler runs on the supplied thread's looper,
 * and most camera calls do nothing while camera is null.
 */
package app.camera.legacy;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.util.Size;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.camera.prefs.CameraCallbacks;
import app.camera.prefs.MathUtils;

public class LegacyCameraController {
    public Camera camera;
    /**
     * Set by requestPicture and cleared by takePicture; autoFocusCallback only shoots while it is
     * true, so autofocus started by focusOnArea alone never takes a picture.
     */
    public boolean capturePending = false;
    public CameraCallbacks.PhotoCallback pictureListener;
    public Handler handler;
    public Matrix previewMatrix;
    public Matrix focusMatrix;

    public RectF host;
    public int displayOrientation;
    public boolean isPermanent;
    public Rect activeArea;
    public CameraCallbacks.CaptureListener stateListener;

    /**
     * Holds the x position given to focusOnArea and serves as the horizontal centre of the focus
     * square in calculateFocusArea.
     */
    public int pendingCallback;

    /**
     * Holds the y position given to focusOnArea and serves as the vertical centre of the focus
     * square.
     */
    public int viewHeight;

    /**
     * The preview is stopped before the bytes are handed on, so it stays stopped until
     * startPreview is called again; null data is not forwarded.
     */
    public Camera.PictureCallback pictureCallback = (data, camera) -> {
        stopPreview();
        if (pictureListener != null && data != null) {
            pictureListener.onPhotoTaken(data);
        }
    };

    /**
     * A failed focus does nothing here, leaving the pending timeout message to take the picture.
     */
    public Camera.AutoFocusCallback autoFocusCallback = (success, camera) -> {
        if (capturePending && success) {
            handler.removeMessages(0);
            takePicture(pictureCallback);
        }
    };

    public Camera.ErrorCallback errorCallback = (error, camera) -> {

    };

    /**
     * Message 0 on this handler is the capture timeout posted by requestPicture, and open posts
     * its ready callbacks here too.
     */
    public LegacyCameraController(HandlerThread thread) {
        Camera.PreviewCallback previewCallback = (data, camera) -> {

        };
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message message) {
                super.handleMessage(message);
                if (message.what == 0) {
                    LegacyCameraController.this.takePicture(pictureCallback);
                }
            }
        };
    }

    /**
     * The source matrix mirrors x when requested and then rotates by minus the orientation.
     * mapRect overwrites srcRect with its transformed bounds, for example (0,0,100,50) rotated by
     * -90 becomes (0,-100,50,0). dstMatrix then stretches those bounds onto host with FILL, and
     * setConcat applies the source transform first. host must be set beforehand.
     */
    public final Matrix buildPreviewMatrix(boolean mirrored, int displayOrientation, RectF srcRect) {
        Matrix srcMatrix = new Matrix();
        srcMatrix.setScale(mirrored ? -1.0f : 1.0f, 1.0f);
        srcMatrix.postRotate(-displayOrientation);
        srcMatrix.mapRect(srcRect);

        Matrix dstMatrix = new Matrix();
        dstMatrix.setRectToRect(srcRect, host, Matrix.ScaleToFit.FILL);

        Matrix previewMatrix = new Matrix();
        previewMatrix.setConcat(dstMatrix, srcMatrix);

        return previewMatrix;
    }

    public void takePicture(Camera.PictureCallback callback) {
        if (camera != null) {
            boolean started = false;
            try {
                // Only the JPEG callback is given, so no shutter or raw callbacks fire.
                camera.takePicture(null, null, callback);
                started = true;
            } catch (RuntimeException e) {
                Log.e("Camera1Api", "takePicture", e);
            }
            // Cleared even when takePicture threw, so a late focus success cannot trigger a
            // second shot. The start is reported only when the camera accepted the request;
            // otherwise the listener gets a null photo instead of waiting.
            capturePending = false;
            if (started && pictureListener != null) {
                pictureListener.onCaptureStarted();
            } else if (pictureListener != null) {
                pictureListener.onPhotoTaken(null);
            }
        }
    }


    /**
     * Any failure yields null, including a null camera, because the exception from the missing
     * instance is caught as well.
     */
    public Size[] getSupportedPictureSizes3() {
        try {
            List<Camera.Size> sizes = camera.getParameters().getSupportedPictureSizes();
            Size[] result = new Size[sizes.size()];
            for (int i = 0; i < sizes.size(); i++) {
                Camera.Size s = sizes.get(i);
                result[i] = new Size(s.width, s.height);
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Depends on previewMatrix having been built by updatePreviewMatrix.
     */
    public RectF mapToPreview(RectF normalizedArea) {
        RectF previewRect = new RectF();
        previewMatrix.mapRect(previewRect, normalizedArea);
        return previewRect;
    }

    /**
     * posX and posY only feed updateFocusMatrix; the square's position comes from pendingCallback
     * and viewHeight, bounded by activeArea so that the square's origin stays at least one side
     * length inside its right and bottom edges.
     */
    public final Rect calculateFocusArea(int posX, int posY) {
        updateFocusMatrix(posX, posY);
        if (focusMatrix == null) {
            return null;
        }
        // Side of the square focus region, in the same units as activeArea.
        int sideLength = 144;
        int halfLength = sideLength / 2;
        int left = MathUtils.clamp(pendingCallback - halfLength, activeArea.left, activeArea.right - sideLength);
        int top = MathUtils.clamp(viewHeight - halfLength, activeArea.top, activeArea.bottom - sideLength);
        return toRect(mapToPreview(new RectF(left, top, left + sideLength, top + sideLength)));
    }

    public void startPreview() {
        if (camera != null) {
            try {
                camera.startPreview();
            } catch (Exception ignored) {

            }
        }
    }

    public void updatePreviewMatrix(RectF area) {
        // The target space spans -1000 to 1000 on both axes, the coordinate range Camera.Area uses
        // for focus and metering areas.
        Rect rect = new Rect(-1000, -1000, 1000, 1000);
        Integer orientation = displayOrientation;
        if (orientation == null) {
            orientation = 90;
        }
        host = new RectF(rect);
        // The area passed in is overwritten by buildPreviewMatrix, which is why focusOnArea hands
        // over a fresh RectF instead of activeArea itself.
        previewMatrix = buildPreviewMatrix(mirrored, orientation, area);
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * Errors from the camera are discarded, so a rejected parameter set leaves the previous
     * settings active.
     */
    public void setParameters(Camera.Parameters parameters) {
        if (camera != null) {
            try {
                camera.setParameters(parameters);
            } catch (RuntimeException ignored) {

            }
        }
    }


    public boolean mirrored = false;


    public void setDisplayOrientation(int orientation) {
        // Stored even without an open camera so later matrix building still uses the current
        // value.
        displayOrientation = orientation;
        if (camera != null) {
            try {
                camera.setDisplayOrientation(orientation);
            } catch (Exception e) {
                Log.e("Camera1Api", "setDisplayOrientation", e);
            }
        }
    }

    public void updateFocusMatrix(int posX, int posY) {
        focusMatrix = new Matrix();
        Matrix viewMatrix = new Matrix();
        CameraCallbacks.buildFocusMatrix(viewMatrix, mirrored, displayOrientation, posX, posY);
        // If the view matrix cannot be inverted, invert returns false and focusMatrix stays the
        // identity.
        viewMatrix.invert(focusMatrix);
    }

    /**
     * Each edge is rounded on its own with Math.round, so 2.5 becomes 3 and -2.5 becomes -2.
     */
    public final Rect toRect(RectF rect) {
        Rect rect2 = new Rect();
        rect2.left = Math.round(rect.left);
        rect2.top = Math.round(rect.top);
        rect2.right = Math.round(rect.right);
        rect2.bottom = Math.round(rect.bottom);
        return rect2;
    }

    public void requestPicture(CameraCallbacks.PhotoCallback callback) {
        pictureListener = callback;
        capturePending = true;
        triggerAutoFocus();
        // Autofocus is started before the 1300 ms fallback is queued; whichever of the two reaches
        // takePicture first clears capturePending for the other.
        handler.sendEmptyMessageDelayed(0, 1300);
    }

    /**
     * Nothing happens when rect is null. The same mapped square is used for both focus and
     * metering before autofocus is restarted.
     */
    public void focusOnArea(final int posX, final int posY, Rect area, Rect rect) {
        if (rect != null) {
            pendingCallback = posX;
            viewHeight = posY;
            activeArea = area;
            updatePreviewMatrix(new RectF(area));
            Rect mappedRect = calculateFocusArea(rect.right, rect.bottom);
            applyFocusAreas(mappedRect, mappedRect);
            triggerAutoFocus();
        }
    }

    /**
     * Clearing the field makes every later call a no-op until open assigns a new camera.
     */
    public void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public Camera.Parameters getParameters() {
        if (camera != null) {
            try {
                return camera.getParameters();
            } catch (RuntimeException ignored) {
            }
        }
        return null;
    }

    /**
     * A running autofocus is cancelled and the mode forced to auto before starting again. Failures
     * are swallowed, so during a capture request the timeout still takes the picture.
     */
    public void triggerAutoFocus() {
        if (camera != null) {
            try {
                camera.cancelAutoFocus();
                Camera.Parameters params = camera.getParameters();
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(params);
                camera.autoFocus(autoFocusCallback);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Focus areas are only set when the device reports focus-area support and a current mode; auto
     * mode is chosen only if listed as supported. Metering is handled independently, and both use
     * the maximum weight of 1000. All changes go out in one setParameters call.
     */
    public final void applyFocusAreas(Rect focusArea, Rect meteringArea) {
        if (camera == null) return;
        try {
            Camera.Parameters params = camera.getParameters();
            String focusMode = params.getFocusMode();
            if (params.getMaxNumFocusAreas() != 0 && focusMode != null) {
                List<String> supportedModes = params.getSupportedFocusModes();
                if (CameraCallbacks.isModeSupported("auto", supportedModes)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }

                List<Camera.Area> focusAreas = new ArrayList<>();
                focusAreas.add(new Camera.Area(focusArea, 1000));
                params.setFocusAreas(focusAreas);
            }

            int maxMeteringAreas = params.getMaxNumMeteringAreas();
            if (maxMeteringAreas > 0) {
                List<Camera.Area> meteringAreas = new ArrayList<>();
                meteringAreas.add(new Camera.Area(meteringArea, 1000));
                params.setMeteringAreas(meteringAreas);
            }

            camera.setParameters(params);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns null both when no camera is open and when reading the parameters fails.
     */
    public Size[] getSupportedPreviewSizes3() {
        if (camera != null) {
            try {
                List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
                Size[] result = new Size[sizes.size()];
                for (int i = 0; i < sizes.size(); i++) {
                    Camera.Size s = sizes.get(i);
                    result[i] = new Size(s.width, s.height);
                }
                return result;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    /**
     * Front cameras are mirrored, so their result is negated. For example, front orientation 270
     * with degrees 90 gives (270+90)%360 = 0, and the outer modulo keeps 360 from appearing. Back
     * orientation 90 with degrees 270 gives (90-270+360)%360 = 180.
     */
    public int computeDisplayOrientation(int degrees, int id) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - ((info.orientation + degrees) % 360)) % 360;
        }
        return ((info.orientation - degrees) + 360) % 360;
    }

    public void setStateListener(CameraCallbacks.CaptureListener listener) {
        this.stateListener = listener;
    }

    /**
     * isPermanent chooses between flash always on and off; errors leave the previous flash mode.
     */
    public final void updateFlashMode() {
        if (camera != null) {
            try {
                Camera.Parameters params = camera.getParameters();
                if (isPermanent) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                } else {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                camera.setParameters(params);
            } catch (RuntimeException ignored) {

            }
        }
    }

    public void open(int cameraId) {
        // Any previous camera is released first so only one instance is held. A failing
        // Camera.open throws out of this method before the error callback is installed.
        release();
        camera = Camera.open(cameraId);
        camera.setErrorCallback(errorCallback);
        // The ready callbacks run on the handler thread, after open has returned.
        handler.post(() -> {
            if (stateListener != null) {
                stateListener.onCameraOpened();
                stateListener.onReady();
            }
        });
    }

    public void setPreviewTexture(SurfaceTexture texture) {
        if (camera != null) {
            try {
                camera.setPreviewTexture(texture);
            } catch (Exception ignored) {

            }
            // Flash is applied again once the texture is attached, even if attaching threw.
            updateFlashMode();
        }
    }

    public void setFlashOn(boolean isPermanent) {
        // Stored so setPreviewTexture can reapply it to a camera opened later.
        this.isPermanent = isPermanent;
        updateFlashMode();
    }
}
