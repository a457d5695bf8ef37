package app.gl.render;

import android.opengl.GLES20;

/**
 * The largest texture side the GL driver takes, read once on the GL thread.
 */
public final class MenuView {
    public static final MenuView INSTANCE = new MenuView();

    private int maxTextureSize;

    private MenuView() {
    }

    public int getMaxTextureSize() {
        if (maxTextureSize <= 0) {
            int[] size = new int[1];
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
            maxTextureSize = size[0];
        }
        return maxTextureSize;
    }
}
