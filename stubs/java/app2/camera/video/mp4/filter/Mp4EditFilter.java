/*
 * Stand-in for the video renderer's GL filter chain (effect, then transform): it holds the two
 * filters and the vertex matrix and follows its GL life (create, size, draw, destroy); it draws
 * nothing.
 */
package app2.camera.video.mp4.filter;

import android.content.res.Resources;
import android.opengl.Matrix;

public class Mp4EditFilter {
    private final EffectFilter effectFilter = new EffectFilter();
    private final TransformFilter transformFilter = new TransformFilter();
    private final float[] matrix = new float[16];
    private boolean created;
    private int width;
    private int height;

    public Mp4EditFilter(Resources resources) {
        Matrix.setIdentityM(matrix, 0);
    }

    public EffectFilter getEffectFilter() {
        return effectFilter;
    }

    public TransformFilter getTransformFilter() {
        return transformFilter;
    }

    public float[] getMatrix() {
        return matrix;
    }

    public void create() {
        created = true;
    }

    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void draw(int texture) {
    }

    public void destroy() {
        created = false;
    }
}
