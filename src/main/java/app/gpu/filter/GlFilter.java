/*
 * Holds the fixed quad geometry and the per-filter GL state that subclasses extend through hooks.
 * init runs onInit, which fills the buffers and looks up the program, then calls onInitAttributes,
 * onGetUniformLocations and onInitTexture in that order, so each hook sees the program already
 * resolved. A draw arrives through drawFrame into onDraw, which does nothing until a program above
 * 0 was found. onDraw calls loadTexture and onSetUniforms between binding the input and issuing
 * the draw. onDestroy clears the program and the own texture, and init builds them again.
 */
package app.gpu.filter;

import android.opengl.GLES20;

import app.effect.shader.EffectManager;
import app.effect.shader.common.util.Logger;
import app.gpu.util.TextureUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * One GPU filter pass over a quad that covers the frame: init takes the program that the effect
 * manager holds under getFilterName and looks up its locations; a draw binds the first input (or
 * the filter's own texture) to unit 0, sets the filter's uniforms and draws with premultiplied
 * alpha into the given framebuffer (0 or less: the one bound).
 */
public class GlFilter extends TaskResult {
    /**
     * Two triangles over clip space from -1 to 1 on both axes; TEXTURE_COORDS gives each corner
     * the matching 0..1 texture position, so the bottom-left vertex samples (0,0).
     */
    public static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    public static final float[] TEXTURE_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    /**
     * Indices 0,1,2 and 1,2,3 split the quad into two triangles that share the edge between
     * vertices 1 and 2.
     */
    public static final short[] INDICES = {0, 1, 2, 1, 2, 3};

    public boolean enabled;
    // -2 until init finds the program under the filter's name.
    public int program = -2;
    public int positionLocation = -1;
    public int textureCoordLocation = -1;
    public int texture0Location = -1;
    /**
     * -1 means the filter has no texture of its own yet; onInitTexture makes one, and onDestroy
     * sets this back to -1.
     */
    public int defaultTextureId = -1;
    public int width;
    public int height;
    /**
     * 8 floats hold 4 x,y pairs, matching the 8-byte stride used in bindAttribute.
     */
    public final FloatBuffer vertexBuffer = newFloatBuffer(8);
    public FloatBuffer textureCoordBuffer = newFloatBuffer(8);
    /**
     * 12 bytes hold the 6 shorts of INDICES.
     */
    public final ShortBuffer indexBuffer = ByteBuffer.allocateDirect(12).order(ByteOrder.nativeOrder()).asShortBuffer();

    static FloatBuffer newFloatBuffer(int count) {
        // Direct buffers in native byte order at 4 bytes per float, so GL can read client memory
        // as it is.
        return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * The key of the filter's program in the effect manager.
     */
    public String getFilterName() {
        return "NoInput";
    }

    public String getClassName() {
        return getClass().getSimpleName();
    }

    public String getTag() {
        return "jdoe";
    }

    public String getLogPrefix() {
        return " ";
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void init(EffectManager shaderManager) {
        super.init(shaderManager);
        onInit();
    }

    public void onInit() {
        // position(0) rewinds after put, because GL reads from the buffer's current position;
        // without it, reading would start past the data.
        vertexBuffer.put(VERTICES).position(0);
        // The coordinate buffer can be replaced through setTextureCoordBuffer, possibly with null,
        // so it is checked first.
        FloatBuffer coords = getTextureCoordBuffer();
        if (coords != null) {
            coords.put(TEXTURE_COORDS).position(0);
        }
        indexBuffer.put(INDICES).position(0);
        // A name missing from the handles map leaves program at -2 and initialized false, so
        // onDraw skips every draw and every location lookup returns -1.
        Integer id = getEffectManager().getHandles().get(getFilterName());
        program = id != null ? id : -2;
        // Only a handle above 0 counts as a usable program.
        initialized = program > 0;
        onInitAttributes();
        onGetUniformLocations();
        onInitTexture();
    }

    public void onInitAttributes() {
        positionLocation = getAttribLocation("aPosition");
        setTextureCoordLocation(getAttribLocation("aTextureCoord0"));
    }

    public void onGetUniformLocations() {
        setTexture0Location(getUniformLocation("uTexture0"));
    }

    public void onInitTexture() {
        // A texture is made only once; a repeated init keeps the existing one.
        if (defaultTextureId < 0) {
            defaultTextureId = TextureUtils.instance.generateTexture();
        }
    }

    /**
     * Sets the filter's own uniforms before each draw.
     */
    public void onSetUniforms() {
    }

    /**
     * Fills the texture bound to unit 0 before a draw, for filters that bring their own picture.
     */
    public void loadTexture(int textureId) {
    }

    @Override
    public void drawFrame(int[] inputTexID, int fbo, int mesh) {
        onDraw(inputTexID, fbo, mesh);
    }

    public void onDraw(int[] textures, int framebuffer, int width) {
        if (!isInitialized()) {
            return;
        }
        // An id of 0 or less draws into whatever framebuffer the caller bound, as EffectPass does
        // after binding its target.
        if (framebuffer > 0) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        }
        GLES20.glUseProgram(getProgram());
        GlFilterOps.traceStep(this, getTag() + getClassName() + getLogPrefix() + "16", false);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Premultiplied-alpha blending gives source + destination × (1 − source alpha), so a
        // source pixel with alpha 0.25 keeps 75% of what the target already holds.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // An empty array or an id of 0 or less falls back to the filter's own texture; for
        // example, {0} draws defaultTextureId.
        int texture = textures.length > 0 && textures[0] > 0 ? textures[0] : getDefaultTextureId();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        loadTexture(texture);
        // The sampler reads unit 0, the unit made active above.
        setUniformTexture(texture0Location, 0, 202);
        onSetUniforms();
        bindAttribute(true, getPositionLocation(), getVertexBuffer(), "36");
        bindAttribute(true, getTextureCoordLocation(), getTextureCoordBuffer(), "380");
        // Draws 6 indices, two triangles, read from indexBuffer's current position.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, getIndexBuffer());
        GlFilterOps.traceStep(this, getTag() + getClassName() + getLogPrefix() + "39", false);
        // Attribute arrays are switched off again, so a later draw with another program does not
        // find them still enabled.
        if (getPositionLocation() >= 0) {
            GLES20.glDisableVertexAttribArray(getPositionLocation());
        }
        if (getTextureCoordLocation() >= 0) {
            GLES20.glDisableVertexAttribArray(getTextureCoordLocation());
        }
        GLES20.glDisable(GLES20.GL_BLEND);
        // Texture and program bindings go back to 0; a framebuffer bound here is unbound too,
        // while one bound by the caller stays bound.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        if (framebuffer > 0) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    @Override
    public void onSizeChanged(int first, int second) {
        this.width = first;
        this.height = second;
    }

    @Override
    public void onRelease() {
        onDestroy();
    }

    /**
     * Drops the program and deletes the filter's own texture; init makes both again.
     */
    public void onDestroy() {
        TextureUtils.instance.deleteTexture(defaultTextureId);
        defaultTextureId = -1;
        program = -2;
        initialized = false;
    }

    public int getUniformLocation(String name) {
        // Without a program, each lookup gives -1, which the setters and bindAttribute skip.
        return program > 0 ? GLES20.glGetUniformLocation(program, name) : -1;
    }

    public int getAttribLocation(String name) {
        return program > 0 ? GLES20.glGetAttribLocation(program, name) : -1;
    }

    public void setUniformTexture(int location, int unit, int code) {
        if (location >= 0) {
            GLES20.glUniform1i(location, unit);
        }
        GlFilterOps.traceStep(this, getTag() + getClassName() + getLogPrefix() + code, false);
    }

    /**
     * Points the attribute at x,y pairs of the buffer; an unresolved (negative) location is skipped.
     */
    public void bindAttribute(boolean enable, int location, FloatBuffer buffer, String code) {
        if (location < 0 || buffer == null) {
            return;
        }
        if (enable) {
            GLES20.glEnableVertexAttribArray(location);
        }
        // Two floats per vertex, 8 bytes apart, not normalised.
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 8, buffer);
        GlFilterOps.traceStep(this, getTag() + getClassName() + getLogPrefix() + code, false);
    }

    public void checkGlError(String code, boolean force) {
        Logger.INSTANCE.log(code, force);
    }

    public int getProgram() {
        return program;
    }

    public void setTexture0Location(int location) {
        this.texture0Location = location;
    }

    public int getPositionLocation() {
        return positionLocation;
    }

    public int getTextureCoordLocation() {
        return textureCoordLocation;
    }

    public void setTextureCoordLocation(int location) {
        this.textureCoordLocation = location;
    }

    public int getDefaultTextureId() {
        return defaultTextureId;
    }

    public FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    public FloatBuffer getTextureCoordBuffer() {
        return textureCoordBuffer;
    }

    public void setTextureCoordBuffer(FloatBuffer buffer) {
        this.textureCoordBuffer = buffer;
    }

    public ShortBuffer getIndexBuffer() {
        return indexBuffer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
