package app2.camera.video.gl;

import android.opengl.Matrix;

/** Turns and mirrors a 4x4 GL matrix in place. */
public final class MatrixUtils {
    private MatrixUtils() {
    }

    public static float[] flip(float[] m, boolean x, boolean y) {
        if (x || y) Matrix.scaleM(m, 0, x ? -1 : 1, y ? -1 : 1, 1);
        return m;
    }

    public static float[] rotate(float[] m, float angle) {
        Matrix.rotateM(m, 0, angle, 0, 0, 1);
        return m;
    }
}
