package imaging.core.pipeline;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import java.util.ArrayList;
import java.util.List;

import imaging.core.pipeline.filter.PEffection;
import imaging.core.pipeline.input.AbstractRequest;

/**
 * Stand-in for the GPU image pipeline library that the first commit uses under a made-up name:
 * an EGL context with an offscreen surface, current between begin() and end(), and the sources
 * attached to it. Where EGL gives no display (as under Robolectric) the GL calls go to whatever
 * context there is.
 */
public class RenderSession {
    private final List<AbstractRequest> sources = new ArrayList<>();
    private EGLDisplay display;
    private EGLConfig config;
    private EGLContext context;
    private EGLSurface surface;

    public void attach(AbstractRequest source) {
        if (!sources.contains(source)) {
            sources.add(source);
        }
    }

    public void detach(AbstractRequest source) {
        sources.remove(source);
    }

    public List<AbstractRequest> getSources() {
        return sources;
    }

    public void begin() {
        if (display == null) {
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            if (display == null || !EGL14.eglInitialize(display, new int[2], 0, new int[2], 1)) {
                display = null;
                return;
            }
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            int[] attributes = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE,
                    EGL14.EGL_PBUFFER_BIT, EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_NONE};
            EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0);
            config = configs[0];
            context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        }
        makeCurrent();
    }

    /**
     * The offscreen surface takes the given size; it is current until end().
     */
    public void useSurface(int width, int height) {
        if (display == null) {
            return;
        }
        if (surface != null) {
            EGL14.eglDestroySurface(display, surface);
        }
        surface = EGL14.eglCreatePbufferSurface(display, config,
                new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
        makeCurrent();
    }

    private void makeCurrent() {
        if (display != null && surface != null) {
            EGL14.eglMakeCurrent(display, surface, surface, context);
        }
    }

    public void end() {
        if (display != null) {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        }
    }

    public void releaseFilter(PEffection filter) {
        filter.release();
    }
}
