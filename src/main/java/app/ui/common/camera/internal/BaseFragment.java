package app.ui.common.camera.internal;

import android.graphics.SurfaceTexture;

import com.bramerel.edit.free.view.CameraXView;

import app.core.common.camera.callback.RendererCallback;
import app.core.common.camera.capture.CameraCallbacks;

/**
 * The preview renderer's callback for the widget, moved to the main thread: with the camera's
 * surface texture the widget makes its camera controller, with the preview's size it opens it.
 */
public final class BaseFragment implements RendererCallback {
    private final CameraXView view;

    public BaseFragment(CameraXView view) {
        this.view = view;
    }

    @Override
    public void onSurfaceCreated(SurfaceTexture texture) {
        view.post(() -> {
            CameraXView.setSurfaceTexture(view, texture);
            CameraXView.createController(view);
            CameraCallbacks controller = CameraXView.getCameraController(view);
            if (controller != null) {
                controller.setPreviewTexture(texture);
            }
        });
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        view.post(view::initialize);
    }
}
