package app.gpu.filter;

import android.opengl.GLES20;

/**
 * Uniform upload and GL error checks shared by the filters.
 */
public final class GlFilterOps {

    private GlFilterOps() {
    }

    /**
     * An unresolved (negative) location is skipped.
     */
    public static void setUniformFloat(GlFilter filter, int location, float value, String code) {
        if (location >= 0) {
            GLES20.glUniform1f(location, value);
            traceStep(filter, code, false);
        }
    }

    // Bit 4 of the mask gives code its default, "1f".
    public static void setUniformFloat$default(GlFilter filter, int location, float value, String code, int mask, Object marker) {
        setUniformFloat(filter, location, value, (mask & 4) != 0 ? "1f" : code);
    }

    /**
     * Checks for a GL error after a step when debugging, or always when force is set.
     */
    public static void traceStep(GlFilter filter, String code, boolean force) {
        if (force || filter.isDebug()) {
            filter.checkGlError(code, force);
        }
    }

    // Bit 2 of the mask gives force its default, false.
    public static void traceStep$default(GlFilter filter, String code, boolean force, int mask, Object marker) {
        traceStep(filter, code, (mask & 2) == 0 && force);
    }
}
