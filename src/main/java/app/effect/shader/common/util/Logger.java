package app.effect.shader.common.util;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Reports GL errors after a GL step: the step's code is logged when glGetError has one, or always
 * when force is set.
 */
public final class Logger {
    public static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    /**
     * Returns the error read (0 for none).
     */
    public int log(String code, boolean force) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("jdoe", code + " glError " + error);
        } else if (force) {
            Log.d("jdoe", code);
        }
        return error;
    }
}
