/*
 * Draws an indexed quad that samples two textures, bound to units 0 and 1 as uTexture0 and
 * uTexture1, with blending on. The output goes to a given framebuffer or to whatever framebuffer
 * is already bound. The second texture comes from the caller's array when it has at least two
 * entries; otherwise it is this filter's own texture, created in onInitTexture and deleted in
 * onDestroy. A second set of texture coordinates, a fixed unit square, is written once in onInit
 * and fed to aTextureCoord1. onDraw relies on the program, locations and buffers that the
 * lifecycle hooks set up first.
 */
package app.gpu.filter;

import android.opengl.GLES31;
import android.util.Log;

import app.gpu.util.TextureUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class EventBus extends GlFilter {
    public String className;
    public String filterName;
    public int textureCoord1Location;
    public float[] textureCoords;
    public FloatBuffer textureCoord1Buffer;
    /**
     * -1 means no texture has been created yet, and it is reset to -1 after deletion.
     */
    public int texture1Id;

    /**
     * Sets no extra uniforms; onDraw still calls it after both textures are bound, so a subclass
     * can add its own.
     */
    @Override
    public void onSetUniforms() {
    }

    @Override
    public String getFilterName() {
        return this.filterName;
    }

    public float[] getTextureCoords() {
        return this.textureCoords;
    }

    @Override
    public String getClassName() {
        return this.className;
    }

    public FloatBuffer getTextureCoord1Buffer() {
        return this.textureCoord1Buffer;
    }

    @Override
    public void onInit() {
        super.onInit();
        // put leaves the position at 8, so the rewind is needed for the attribute to read from the
        // first coordinate.
        getTextureCoord1Buffer().put(getTextureCoords());
        ((Buffer) getTextureCoord1Buffer()).position(0);
    }

    @Override
    public void onGetUniformLocations() {
        setTexture0Location(getUniformLocation("uTexture0"));
        setTextureSize(getUniformLocation("uTexture1"));
    }

    public void setTextureSize(int textureSize) {
    }

    @Override
    public void onInitAttributes() {
        super.onInitAttributes();
        setTextureCoord1Location(getAttribLocation("aTextureCoord1"));
    }

    public EventBus() {
        String simpleName = getClass().getSimpleName();
        this.className = simpleName;
        this.filterName = "TwoInput";
        this.textureCoord1Location = -1;
        // Corners in the order (0,0), (1,0), (0,1), (1,1); the eight floats fill the 32-byte
        // buffer exactly.
        this.textureCoords = new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
        FloatBuffer asFloatBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.textureCoord1Buffer = asFloatBuffer;
        this.texture1Id = -1;
    }

    // Blends the two input textures; the second falls back to this filter's own texture.
    @Override
    public void onDraw(int[] mTextures, int i, int mWidth) {
        // Draws nothing until the filter has been initialized.
        if (!isInitialized()) {
            return;
        }
        // A framebuffer id of 0 or below is not bound, so the draw goes to the current target.
        if (i > 0) {
            GLES31.glBindFramebuffer(36160, i);
        }
        GLES31.glUseProgram(getProgram());
        GlFilterOps.traceStep$default(this, getTag() + getClassName() + getLogPrefix() + "16", false, 2, null);
        GLES31.glEnable(GLES31.GL_BLEND);
        GlFilterOps.traceStep$default(this, getTag() + getClassName() + getLogPrefix() + "28", false, 2, null);
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA: the source is laid over the destination on the
        // assumption that its colours are premultiplied by alpha.
        GLES31.glBlendFunc(1, 771);
        GlFilterOps.traceStep$default(this, getTag() + getClassName() + getLogPrefix() + "30", false, 2, null);
        GLES31.glActiveTexture(33984);
        GlFilterOps.traceStep$default(this, getTag() + getClassName() + getLogPrefix() + "200", false, 2, null);
        // A texture id of 0 or below in the first slot falls back to the default texture.
        GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, mTextures[0] > 0 ? mTextures[0] : getDefaultTextureId());
        GlFilterOps.traceStep$default(this, getTag() + getClassName() + getLogPrefix() + "201", false, 2, null);
        setUniformTexture(getUniformLocation("uTexture0"), 0, 202);
        GLES31.glActiveTexture(33985);
        GlFilterOps.traceStep$default(this, getTag() + getClassName() + getLogPrefix() + "200", false, 2, null);
        // Unlike the first slot, mTextures[1] is used as given whenever it exists; this filter's
        // own texture is used only for a one-element array.
        GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, (mTextures.length < 2 ? getTexture1Id() : mTextures[1]));
        GlFilterOps.traceStep$default(this, getTag() + getClassName() + getLogPrefix() + "201", false, 2, null);
        setUniformTexture(getUniformLocation("uTexture1"), 1, 202);
        onSetUniforms();
        bindAttribute(true, getPositionLocation(), getVertexBuffer(), "36");
        bindAttribute(true, getTextureCoordLocation(), getTextureCoordBuffer(), "380");
        bindAttribute(true, getTextureCoord1Location(), getTextureCoord1Buffer(), "381");
        // Six unsigned-short indices drawn as triangles give the two triangles of the quad.
        GLES31.glDrawElements(4, 6, GLES31.GL_UNSIGNED_SHORT, getIndexBuffer());
        GlFilterOps.traceStep$default(this, getTag() + getClassName() + getLogPrefix() + "39", false, 2, null);
        // The three attribute arrays are disabled so that the next program does not read this
        // filter's buffers.
        GLES31.glDisableVertexAttribArray(getPositionLocation());
        GlFilterOps.traceStep$default(this, getTag() + getClassName() + getLogPrefix() + "50", false, 2, null);
        GLES31.glDisableVertexAttribArray(getTextureCoordLocation());
        GlFilterOps.traceStep$default(this, getTag() + getClassName() + getLogPrefix() + "51", false, 2, null);
        GLES31.glDisableVertexAttribArray(getTextureCoord1Location());
        checkGlError(getTag() + getClassName() + getLogPrefix() + "52", true);
        GLES31.glDisable(GLES31.GL_BLEND);
        GlFilterOps.traceStep$default(this, getTag() + getClassName() + getLogPrefix() + "55", false, 2, null);
        // Only unit 1 is still active here, so this unbinds the second texture; unit 0 keeps its
        // binding.
        GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, 0);
        GlFilterOps.traceStep$default(this, getTag() + getClassName() + getLogPrefix() + "60", false, 2, null);
        GLES31.glUseProgram(0);
        GlFilterOps.traceStep$default(this, getTag() + getClassName() + getLogPrefix() + "65", false, 2, null);
        // The default framebuffer is restored only when this call bound one.
        if (i > 0) {
            GLES31.glBindFramebuffer(36160, 0);
        }
    }

    @Override
    public void onInitTexture() {
        super.onInitTexture();
        // The texture is created only once and is kept across later init calls until onDestroy
        // resets the id.
        if (getTexture1Id() < 0) {
            setTexture1Id(TextureUtils.instance.generateTexture());
            if (isDebug()) {
                Log.d(getTag(), getTag() + " " + getClassName() + "  + " + getLogPrefix() + " initTexture mTexID1: " + getTexture1Id());
            }
        }
    }

    public void setTextureCoord1Location(int i) {
        this.textureCoord1Location = i;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting to -1 lets a later onInitTexture create a fresh texture.
        TextureUtils.instance.deleteTexture(getTexture1Id());
        setTexture1Id(-1);
    }

    public void setTexture1Id(int i) {
        this.texture1Id = i;
    }

    public int getTextureCoord1Location() {
        return this.textureCoord1Location;
    }

    public int getTexture1Id() {
        return this.texture1Id;
    }
}
