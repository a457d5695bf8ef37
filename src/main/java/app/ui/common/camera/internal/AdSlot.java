package app.ui.common.camera.internal;

import com.bramerel.edit.free.view.CameraXView;

import app.core.common.camera.capture.CameraCallbacks;
import app.ui.common.camera.model.CameraInfo;

/**
 * The camera controller's listener for the preview widget: a bound camera sets the widget's ratio,
 * viewport and preview buffer (the preview is ready), and each picture goes to the widget's
 * capture listener.
 */
public final class AdSlot {
    private final CameraXView view;

    public AdSlot(CameraXView view) {
        this.view = view;
    }

    public void onCameraReady(boolean fullSize, int orientation, CameraInfo info) {
        view.onCameraReady(fullSize, orientation, info);
        view.updateSizes();
        CameraXView.callUpdateViewport(view);
        view.updatePreviewBuffer();
    }

    public void onPictureTaken(byte[] data) {
        CameraCallbacks.PhotoCallback callback = view.getCapturePictureListener();
        if (callback != null) {
            callback.onPhotoTaken(data);
        }
    }
}
