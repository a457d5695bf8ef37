/*
 * Sets up a GLSurfaceView for an OpenGL ES 2 context, accepts one renderer that draws only when a
 * frame is requested, and notifies a listener when the surface is about to be destroyed.
 */
package app.sticker;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import app.core.common.camera.capture.listener.SurfaceCallback;
import app.core.common.camera.capture.render.GlRenderer;

/**
 * The camera preview's GL surface: OpenGL ES 2, drawn when the renderer asks.
 */
public class GlPreviewView extends GLSurfaceView {
    private SurfaceCallback listener;
    private GlRenderer renderer;

    public GlPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context version has to be set before setRenderer runs, so it is done in the
        // constructor.
        setEGLContextClientVersion(2);
    }

    public void setListener(SurfaceCallback listener) {
        this.listener = listener;
    }

    /**
     * Takes the renderer once; later calls keep the first.
     */
    public void setGLRenderer(GlRenderer renderer) {
        // GLSurfaceView allows setRenderer only once, so a second renderer or a null one is
        // ignored.
        if (this.renderer != null || renderer == null) {
            return;
        }
        this.renderer = renderer;
        setRenderer(renderer);
        // Set after setRenderer, because the render mode needs a renderer already in place.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public GlRenderer getGLRenderer() {
        return renderer;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The listener is told before super releases the surface, while it still exists.
        if (listener != null) {
            listener.onSurfaceDestroyed(this);
        }
        super.surfaceDestroyed(holder);
    }
}
