package app.ui.common.camera.internal;

import com.bramerel.edit.free.view.CameraXView;

import app.core.common.camera.capture.CameraCallbacks;

/**
 * The widget's own use of a picture: turned, mirrored, filtered, cropped and saved.
 */
public final class PhotoCallbackImpl implements CameraCallbacks.PhotoCallback {
    private final CameraXView view;

    public PhotoCallbackImpl(CameraXView view) {
        this.view = view;
    }

    @Override
    public void onPhotoTaken(byte[] data) {
        CameraXView.onPhotoBytes(view, data);
    }
}
