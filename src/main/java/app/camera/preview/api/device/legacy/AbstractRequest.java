/*
 * Wraps one android.hardware.Camera opened by id and exposes it through the Analytics interface,
 * passing most calls straight to the camera. Every camera call is guarded by a null check, so
 * after release() clears the field the object becomes a no-op that returns null for parameters and
 * size lists. Preview and picture sizes are only stored here, and setParameters reads them back to
 * retry a rejected parameter set when size mode 2 is selected. Zoom, flash, focus area and
 * preferred sizes are accepted but ignored, and their getters return fixed values.
 */
package app.camera.preview.api.device.legacy;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;

import app.core.bridge.nav.sizes.CameraSize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public class AbstractRequest implements Analytics {
    /**
     * Opened in the constructor and set to null by release(); every method checks it before
     * touching the driver.
     */
    public Camera camera;
    /**
     * Stored by setPreviewSize and read only when setParameters retries in size mode 2; null until
     * set.
     */
    public CameraSize previewSize;
    public CameraSize pictureSize;
    /**
     * Defaults to 0; 2 is the only value the code here reacts to, turning on the size retry in
     * setParameters.
     */
    public int sizeMode = 0;

    public AbstractRequest(int cameraId) {
        // Opening happens eagerly, so building this object claims the camera until release() is
        // called; Camera.open throws a RuntimeException if it cannot connect.
        this.camera = Camera.open(cameraId);
    }

    @Override
    public Camera.Parameters getParameters() {
        // Returns null once released, so callers must handle a missing parameter set.
        if (this.camera != null) {
            return this.camera.getParameters();
        }
        return null;
    }


    @Override
    public void setPreferredPreviewSize(CameraSize size) {
        //not used on legacy
    }

    @Override
    public void setPreferredPictureSize(CameraSize size) {
        //not used on legacy
    }

    @Override
    public void lock() {

        if (this.camera != null) {
            this.camera.lock();
        }
    }

    @Override
    public void release() {
        if (this.camera != null) {
            // The field is cleared after releasing so a second release() and any later call do
            // nothing instead of reaching a released camera.
            this.camera.release();
            this.camera = null;
        }
    }

    @Override
    public void unlock() {
        if (this.camera != null) {
            this.camera.unlock();
        }
    }

    @Override
    public void startFaceDetection() {

        if (this.camera != null) {
            this.camera.startFaceDetection();
        }
    }

    @Override
    public void startPreview() {

        if (this.camera != null) {
            this.camera.startPreview();
        }
    }

    @Override
    public void setPreviewSize(CameraSize size) {
        this.previewSize = size;
    }

    @Override
    public Bundle getSavedState() {
        return null; //no run-time state
    }

    @Override
    public void cancelAutoFocus() {

        if (this.camera != null) {
            this.camera.cancelAutoFocus();
        }
    }

    @Override
    public void setPictureSize(CameraSize size) {
        this.pictureSize = size;
    }

    @Override
    public boolean isSmoothZoomSupported() {
        // Reports no smooth zoom, matching setZoom ignoring its argument and getMaxZoom returning
        // 0.
        return false;
    }

    @Override
    public void takePicture(Camera.ShutterCallback shutterCallback, Camera.PictureCallback rawCallback, Camera.PictureCallback jpegCallback) {

        if (this.camera != null) {
            this.camera.takePicture(shutterCallback, rawCallback, jpegCallback);
        }
    }

    @Override
    public void setParameters(Camera.Parameters parameters) {

        if (this.camera != null) {
            // ConcurrentModificationException is itself a RuntimeException, so its catch must come
            // first; it is swallowed and the parameters are then simply not applied.
            try {
                this.camera.setParameters(parameters);
            }
            catch (ConcurrentModificationException ex) {
                // ignored
            } catch (RuntimeException e) {
                // in size mode 2, retry with the stored preview and picture sizes
                if (sizeMode == 2) {
                    // Example: with sizeMode 2, previewSize 1280x720 and pictureSize null, a
                    // rejected set gets its preview size overwritten to 1280x720, keeps its own
                    // picture size and is applied once more; an exception from that second call
                    // propagates.
                    if (previewSize != null) {
                        parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
                    }
                    if (pictureSize != null) {
                        parameters.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());
                    }
                    this.camera.setParameters(parameters); // apply after settings the right size
                } else {
                    // Outside mode 2 the failure reaches the caller unchanged.
                    throw e;
                }
            }
        }
    }

    @Override
    public void setZoom(float zoom) {
        //not used on legacy
    }

    @Override
    public void setPreviewCallback(Camera.PreviewCallback callback) {

        if (this.camera != null) {
            this.camera.setPreviewCallback(callback);
        }
    }

    @Override
    public void setErrorCallback(Camera.ErrorCallback callback) {

        if (this.camera != null) {
            this.camera.setErrorCallback(callback);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void setAutoFocusMoveCallback(Object callback) {

        if (this.camera != null) {
            // The Object argument is cast to Camera.AutoFocusMoveCallback, so any other type
            // throws ClassCastException; @TargetApi only silences lint, so callers must check the
            // API level before calling.
            this.camera.setAutoFocusMoveCallback((Camera.AutoFocusMoveCallback) callback);
        }
    }

    @Override
    public void setPreviewTexture(SurfaceTexture texture) {

        if (this.camera != null) {
            try {
                this.camera.setPreviewTexture(texture);
            }
            catch (IOException ex) {
                // The checked IOException is wrapped so a failure to attach the texture surfaces
                // as an unchecked exception.
                throw new RuntimeException(ex);
            }
        }
    }

    @Override
    public void autoFocus(Object callback) {

        if (this.camera != null) {
            // The Object argument must be a Camera.AutoFocusCallback, otherwise the cast throws
            // ClassCastException.
            this.camera.autoFocus((Camera.AutoFocusCallback) callback);
        }
    }

    @Override
    public void setPreviewCallbackWithBuffer(Camera.PreviewCallback callback) {

        if (this.camera != null) {
            this.camera.setPreviewCallbackWithBuffer(callback);
        }
    }

    @Override
    public int getFlashMode() {
        // Fixed -1 because flash mode is not tracked on this path; setFlashMode ignores its
        // argument.
        return -1;
    }

    @Override
    public float getMaxZoom() {
        return 0.0f;
    }

    @Override
    public void setFlashMode(int flashMode) {
        //not used on legacy
    }

    @Override
    public void reconnect() {

        if (this.camera != null) {
            try {
                // The IOException the interface declares is rethrown unchecked instead.
                this.camera.reconnect();
            }
            catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    @Override
    public void setFocusArea(Rect area) {
        //not used on legacy
    }

    @Override
    public List<CameraSize> getSupportedPictureSizes2() {
        if (this.camera != null) {
            // Each call asks the driver for a fresh Parameters object, then copies every
            // Camera.Size into a CameraSize in the same order; null rather than an empty list
            // comes back once the camera is released.
            List<Camera.Size> cameraSizes = this.camera.getParameters().getSupportedPictureSizes();
            List<CameraSize> cameraSizes2 = new ArrayList<>();
            for (Camera.Size cs : cameraSizes) {
                cameraSizes2.add(new CameraSize(cs.width, cs.height));
            }
            return cameraSizes2;
        }
        return null;
    }

    @Override
    public void setPreviewDisplay(SurfaceHolder holder) {
        if (this.camera == null) {
            return;
        }
        try {
            this.camera.setPreviewDisplay(holder);
        }
        catch (IOException ex) {
            // Wrapped unchecked, so the IOException the interface declares is never thrown from
            // here.
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void setZoomChangeListener(Camera.OnZoomChangeListener listener) {

        if (this.camera != null) {
            this.camera.setZoomChangeListener(listener);
        }
    }

    @Override
    public void setDisplayOrientation(int angle) {

        if (this.camera != null) {
            this.camera.setDisplayOrientation(angle);
        }
    }

    @Override
    public void addCallbackBuffer(byte[] array) {

        if (this.camera != null) {
            this.camera.addCallbackBuffer(array);
        }
    }

    @Override
    public void stopPreview() {

        if (this.camera != null) {
            this.camera.stopPreview();
        }
    }

    @Override
    public List<CameraSize> getSupportedPreviewSizes2() {
        if (this.camera != null) {
            // Same conversion as the picture-size list, applied to preview sizes.
            List<Camera.Size> cameraSizes = this.camera.getParameters().getSupportedPreviewSizes();
            List<CameraSize> cameraSizes2 = new ArrayList<>();
            for (Camera.Size cs : cameraSizes) {
                cameraSizes2.add(new CameraSize(cs.width, cs.height));
            }
            return cameraSizes2;
        }

        return null;
    }

    @Override
    public void setSizeMode(int mode) {
        sizeMode = mode;
    }

    @Override
    public void setFaceDetectionListener(Object listener) {

        if (this.camera != null) {
            // The Object argument must be a Camera.FaceDetectionListener, otherwise the cast
            // throws ClassCastException.
            this.camera.setFaceDetectionListener((Camera.FaceDetectionListener) listener);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void enableShutterSound(boolean state) {

        if (this.camera != null) {
            // Guarded only by @TargetApi, so on lower API levels the caller must avoid this call.
            this.camera.enableShutterSound(state);
        }
    }

    @Override
    public void stopFaceDetection() {

        if (this.camera != null) {
            this.camera.stopFaceDetection();
        }
    }

}
