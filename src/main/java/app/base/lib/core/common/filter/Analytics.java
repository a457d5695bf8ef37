package app.base.lib.core.common.filter;

import android.graphics.ColorMatrix;

/** A catalog filter: its tag, its key, and the colour matrix it blends in at a strength. */
public class Analytics {
    public final String tag;
    public final int filterKey;
    private final float[] matrix;

    public Analytics(String tag, int filterKey, float[] matrix) {
        this.tag = tag;
        this.filterKey = filterKey;
        this.matrix = matrix;
    }

    /** The identity matrix moved towards the filter's by strength (0..1). */
    public ColorMatrix colorMatrix(float strength) {
        ColorMatrix identity = new ColorMatrix();
        float[] from = identity.getArray();
        float[] out = new float[20];
        for (int i = 0; i < 20; i++) {
            out[i] = from[i] + (matrix[i] - from[i]) * strength;
        }
        return new ColorMatrix(out);
    }
}
