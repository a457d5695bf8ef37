package app.ui.common.camera.internal;

import android.opengl.GLSurfaceView;

import app.core.common.camera.capture.listener.SurfaceCallback;
import app.core.common.camera.capture.render.GlRenderer;
import app.sticker.GlPreviewView;

/**
 * When the preview's surface goes, its renderer lets go of the camera texture on the GL thread.
 */
public final class SurfaceCallbackImpl implements SurfaceCallback {

    @Override
    public void onSurfaceDestroyed(GLSurfaceView view) {
        if (view instanceof GlPreviewView) {
            GlRenderer renderer = ((GlPreviewView) view).getGLRenderer();
            if (renderer != null) {
                view.queueEvent(renderer::release);
            }
        }
    }
}
