/*
 * Owns one offscreen framebuffer and the colour texture attached to it. Both are made lazily the
 * first time getTexture runs, so the thread that first asks must hold the GL context. bind and
 * clear send later draws into it at full size, unbind returns drawing to framebuffer 0, and
 * recycle deletes both so the next getTexture makes them again.
 */
package app.gl.render;

import android.opengl.GLES20;

import app.gl.filter.texture.BufferHolder;

/**
 * A framebuffer with its colour texture, made at the first use on the GL thread.
 */
public final class ConnectivityChecker {
    public final int width;
    public final int height;
    public int mode;
    public int framebufferId;
    public BufferHolder texture;

    public ConnectivityChecker(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public BufferHolder getTexture() {
        // A null texture means the pair has not been made yet; recycle sets it back to null.
        if (texture == null) {
            texture = TextureProvider.INSTANCE.obtain(new app.gl.filter.texture.LayerFactory(width, height));
            int[] ids = new int[1];
            GLES20.glGenFramebuffers(1, ids, 0);
            framebufferId = ids[0];
            // The texture is attached while this framebuffer is bound, then framebuffer 0 is bound
            // again, so creating the pair leaves drawing on the default surface.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, texture.getId(), 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
        return texture;
    }

    /**
     * Later draws go into this framebuffer, over its whole size.
     */
    public void bind() {
        // getTexture makes sure framebufferId exists before it is bound.
        getTexture();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glViewport(0, 0, width, height);
    }

    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Binds it and fills it with the colour; it stays bound.
     */
    public void clear(float r, float g, float b, float a) {
        bind();
        GLES20.glClearColor(r, g, b, a);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public void recycle() {
        // If getTexture never ran, there is nothing to delete.
        if (texture != null) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
            texture.release();
            texture = null;
        }
    }
}
