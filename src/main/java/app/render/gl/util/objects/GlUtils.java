/*
 * Wraps GLES20 framebuffer calls behind one shared instance: create returns a new id, attach makes
 * a texture its colour attachment 0, clear fills it with one colour, and delete frees the
 * framebuffer together with its texture. Each method that binds a framebuffer rebinds 0
 * afterwards, so later drawing goes to the default target. Every call needs a current GL context
 * on the calling thread.
 */
package app.render.gl.util.objects;

import android.opengl.GLES20;

/**
 * Framebuffer objects: made, given a colour texture, cleared, deleted with their texture.
 */
public final class GlUtils {
    public static final GlUtils INSTANCE = new GlUtils();

    private GlUtils() {
    }

    public int create() {
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        return ids[0];
    }

    public void attach(int frameBufferId, int textureId) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void clear(int frameBufferId, float r, float g, float b, float a) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        GLES20.glClearColor(r, g, b, a);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    // Default-argument bridge: mask bits 2, 4, 8 and 16 make r, g, b and a default to 0.
    public static void clear$default(GlUtils utils, int frameBufferId, float r, float g, float b, float a, int mask, Object marker) {
        // Bit 1 is not checked because frameBufferId has no default, so defaults start at bit 2;
        // for example, mask 24 (8 + 16) zeroes only b and a.
        if ((mask & 2) != 0) {
            r = 0f;
        }
        if ((mask & 4) != 0) {
            g = 0f;
        }
        if ((mask & 8) != 0) {
            b = 0f;
        }
        if ((mask & 16) != 0) {
            a = 0f;
        }
        utils.clear(frameBufferId, r, g, b, a);
    }

    public void delete(int frameBufferId, int textureId) {
        GLES20.glDeleteFramebuffers(1, new int[]{frameBufferId}, 0);
        // The texture is deleted along with the framebuffer, so it must not still be in use
        // elsewhere.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }
}
