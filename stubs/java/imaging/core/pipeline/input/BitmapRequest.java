package imaging.core.pipeline.input;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Stand-in for the pipeline library's bitmap source: the bitmap becomes a texture at the first
 * process, on the GL thread. The name only labels it.
 */
public class BitmapRequest extends AbstractRequest {
    private final String name;
    private final Bitmap bitmap;
    private int texture;

    public BitmapRequest(String name, Bitmap bitmap) {
        this.name = name;
        this.bitmap = bitmap;
    }

    @Override
    protected int obtainTexture() {
        if (texture == 0) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            texture = ids[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
        return texture;
    }

    @Override
    public void release() {
        if (texture != 0) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            texture = 0;
        }
    }

    @Override
    public String toString() {
        return "BitmapRequest(" + name + ")";
    }
}
