/*
 * Base texture stage that allocates empty storage sized by getWidth and getHeight, choosing the
 * format from ResultCallback.supportsGles30.
 */
package app.gfx.texture.shader;

import android.opengl.GLES20;
import android.opengl.GLES30;
import app.gfx.text.format.ResultCallback;
import imaging.gl.core.filter.CacheManager;

public class Texture extends CacheManager
{
    @Override
    public void allocate()
    {
        if (ResultCallback.supportsGles30)
        {
            // Half-float RGBA storage when GLES 3.0 is available
            GLES30.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES30.GL_RGBA16F, getWidth(), getHeight(), 0, GLES20.GL_RGBA, GLES30.GL_HALF_FLOAT, null);
        }
        else
        {
            // Without GLES 3.0, storage is 8-bit unsigned byte RGBA; the null data pointer
            // allocates storage without uploading any pixels.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, getWidth(), getHeight(), 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        }
    }
}
