package app.core.common.camera.capture.listener;

import android.opengl.GLSurfaceView;

/**
 * Told when the preview's surface goes away.
 */
public interface SurfaceCallback {
    void onSurfaceDestroyed(GLSurfaceView view);
}
