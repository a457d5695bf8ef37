package app.gl.render;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import app.effect.shader.EffectShader;

/**
 * Blends a top texture over a bottom one into a framebuffer with the blend shader of its mode,
 * at an intensity (the layer's opacity). The program is linked at the first blend.
 */
public final class CacheEntry {
    private static final FloatBuffer QUAD = BufferUtils.createFloatBuffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});

    public final BlendMode mode;
    public EffectShader shader;

    public CacheEntry(BlendMode mode) {
        this.mode = mode;
    }

    public void blend(int bottomTexture, int topTexture, float intensity, ConnectivityChecker target, boolean clear) {
        if (shader == null) {
            shader = mode.createShader();
            shader.init();
        }
        if (clear) {
            target.clear(0f, 0f, 0f, 0f);
        } else {
            target.bind();
        }
        int program = shader.pollCount();
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bottomTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture0"), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, topTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture1"), 1);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uIntensity"), intensity);
        // Both textures come from framebuffers of the same orientation, so neither is flipped.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uUpDownFlip"), -1);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uLeftRightFlip"), -1);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        QUAD.position(0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, QUAD);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        target.unbind();
    }

    public void release() {
        if (shader != null) {
            shader.release();
            shader = null;
        }
    }
}
