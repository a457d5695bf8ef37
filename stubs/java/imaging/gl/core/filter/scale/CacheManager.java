package imaging.gl.core.filter.scale;

import android.opengl.GLES20;

/**
 * Stand-in for the library's scale filter: draws its input at a scaled size. A negative scale
 * divides the size by it (-4: a quarter), 0 keeps it, a positive one multiplies; filtering 1
 * samples linearly, 0 takes the nearest texel.
 */
public class CacheManager extends imaging.gl.core.filter.CacheManager {
    private final float scale;
    private final int filtering;

    public CacheManager(float scale, int filtering) {
        this.scale = scale;
        this.filtering = filtering;
    }

    public float getFactor() {
        if (scale < 0f) return -1f / scale;
        return scale == 0f ? 1f : scale;
    }

    @Override
    public void setup(int texture, imaging.gl.core.input.CacheManager child, boolean newData) {
        onComplete = texture;
        setWidth(Math.max(1, Math.round(child.getWidth() * getFactor())));
        setHeight(Math.max(1, Math.round(child.getHeight() * getFactor())));
        configure();
    }

    @Override
    protected int getTextureFilter() {
        return filtering == 1 ? GLES20.GL_LINEAR : GLES20.GL_NEAREST;
    }
}
