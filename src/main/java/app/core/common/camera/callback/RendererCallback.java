package app.core.common.camera.callback;

import android.graphics.SurfaceTexture;

/**
 * Told by the preview renderer, on the GL thread, when the camera's surface texture exists and when
 * the preview's size is known.
 */
public interface RendererCallback {
    void onSurfaceCreated(SurfaceTexture texture);

    void onSurfaceChanged(int width, int height);
}
