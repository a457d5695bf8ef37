package app.gl.render;

import android.opengl.GLES20;

/**
 * The last step of a frame: the finished texture is drawn onto the surface (framebuffer 0).
 */
public final class MediaUtils {
    public RenderObject screen;

    public void process(int texture) {
        if (screen == null) {
            screen = new CameraCallbacks();
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        screen.draw(texture);
    }
}
