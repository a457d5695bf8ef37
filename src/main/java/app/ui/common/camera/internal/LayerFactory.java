package app.ui.common.camera.internal;

import android.view.View;

import com.bramerel.edit.free.view.CameraXView;

import app.core.common.camera.capture.render.GlRenderer;

/**
 * After the first frame of a new camera: the grid comes back if it is on, the spinner goes.
 */
public final class LayerFactory implements GlRenderer.RenderCallback {
    private final CameraXView view;

    public LayerFactory(CameraXView view) {
        this.view = view;
    }

    @Override
    public void onFrameDrawn() {
        View grid = CameraXView.getPreviewView(view);
        if (grid != null && view.getGridViewVisibility()) {
            grid.setVisibility(View.VISIBLE);
        }
        CameraXView.hideLoadingView(view);
    }
}
