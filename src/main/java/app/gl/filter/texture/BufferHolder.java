/*
 * Wraps a GL texture name with its pixel size. The two factories create the texture, set its
 * sampling, then upload either no data or a bitmap, and unbind it again. Every call goes through
 * GLES20, so it needs a current GL context on the calling thread. The size is fixed at creation;
 * release deletes the texture name, after which the id must not be used.
 */
package app.gl.filter.texture;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * A GL texture (RGBA, linear filter, clamped to the edge) with its size.
 */
public final class BufferHolder {
    private final int id;
    private int width;
    private int height;

    /**
     * Leaves the new texture bound to GL_TEXTURE_2D, so the factories can upload pixels straight
     * after construction and then unbind.
     */
    private BufferHolder(int width, int height) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        this.id = ids[0];
        this.width = width;
        this.height = height;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * An empty texture of the given size, to render into.
     */
    public static BufferHolder empty(int width, int height) {
        BufferHolder texture = new BufferHolder(width, height);
        // A null pixel pointer only allocates width by height storage with undefined contents, for
        // use as a render target.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return texture;
    }

    /**
     * A texture holding the bitmap's pixels, at the bitmap's size.
     */
    public static BufferHolder of(Bitmap bitmap) {
        BufferHolder texture = new BufferHolder(bitmap.getWidth(), bitmap.getHeight());
        // GLUtils takes the format and type from the bitmap itself and uploads at mip level 0.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return texture;
    }

    public int getId() {
        return id;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void release() {
        GLES20.glDeleteTextures(1, new int[]{id}, 0);
    }
}
