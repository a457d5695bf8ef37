/*
 * Declares the camera operations the app uses, shaped after android.hardware.Camera calls with
 * sizes expressed as CameraSize. BaseFragment.createDevice returns this type, so callers drive
 * whichever implementation it builds through the same methods. Callbacks for autofocus, autofocus
 * movement and face detection are typed as Object, leaving each implementation to cast to its own
 * callback type.
 */
package app.camera.preview.api.device.legacy;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;

import app.core.bridge.nav.sizes.CameraSize;

import java.io.IOException;
import java.util.List;

public interface Analytics {

    void setPreferredPreviewSize(CameraSize size);

    void setPreferredPictureSize(CameraSize size);

    void lock();

    void release();

    void startFaceDetection();

    void startPreview();

    void setPreviewSize(CameraSize size);

    Bundle getSavedState();

    Camera.Parameters getParameters();

    /**
     * Checked exception that createDevice catches to fall back to the legacy implementation when
     * building the newer device fails.
     */
    class CameraException extends Exception {
    }

    void cancelAutoFocus();

    void enableShutterSound(boolean state);

    void unlock();

    void stopFaceDetection();

    void setPictureSize(CameraSize size);

    void takePicture(Camera.ShutterCallback shutterCallback, Camera.PictureCallback rawCallback, Camera.PictureCallback jpegCallback);

    void setParameters(Camera.Parameters parameters);

    void setPreviewCallback(Camera.PreviewCallback callback);

    void setErrorCallback(Camera.ErrorCallback callback);

    void setAutoFocusMoveCallback(Object callback);

    void setPreviewTexture(SurfaceTexture texture);

    void autoFocus(Object callback);

    void setPreviewCallbackWithBuffer(Camera.PreviewCallback callback);

    /**
     * Declared to throw IOException, though AbstractRequest wraps it in a RuntimeException
     * instead.
     */
    void reconnect() throws IOException;

    int getFlashMode();

    void setFlashMode(int flashMode);

    float getMaxZoom();

    void setFocusArea(Rect area);

    void setZoom(float value);

    boolean isSmoothZoomSupported();

    List<CameraSize> getSupportedPreviewSizes2();

    List<CameraSize> getSupportedPictureSizes2();

    /**
     * Same as reconnect: AbstractRequest rethrows the IOException unchecked.
     */
    void setPreviewDisplay(SurfaceHolder holder) throws IOException;

    void addCallbackBuffer(byte[] array);

    void setZoomChangeListener(Camera.OnZoomChangeListener listener);

    void setDisplayOrientation(int angle);

    void stopPreview();

    void setFaceDetectionListener(Object listener);

    void setSizeMode(int mode);
}
