/*
 * Renames each GlFilter hook. Every override here forwards to a method under another name whose
 * default calls the GlFilter version, so a subclass overrides the new name and still gets the base
 * behaviour if it does not. GlFilter's call order holds: onGetUniformLocations becomes
 * initLocations then onProgramCreated, and onSetUniforms becomes applyUniforms then
 * uploadIntensity. The remaining methods are thin wrappers over GlFilter's getters, binders and
 * uniform setters.
 */
package app.gpu.filter;

import android.opengl.GLES20;

import app.gpu.texture.Crop;

import java.nio.FloatBuffer;

/**
 * GlFilter under the names that the hue, LUT, saturation, radial blur, contrast and highlights
 * filters use: getCategory is the program's key, initLocations/onProgramCreated look up
 * uniforms, applyUniforms/uploadIntensity set them, setup makes textures and draw draws.
 */
public class LayerFactory extends GlFilter {

    public String getCategory() {
        // Without an override, the key is GlFilter's "NoInput".
        return super.getFilterName();
    }

    @Override
    public String getFilterName() {
        return getCategory();
    }

    public void initLocations() {
        super.onGetUniformLocations();
    }

    public void onProgramCreated() {
    }

    @Override
    public void onGetUniformLocations() {
        initLocations();
        // Runs after the base lookups in initLocations, so texture0Location is already set.
        onProgramCreated();
    }

    public void initAttributes() {
        super.onInitAttributes();
    }

    @Override
    public void onInitAttributes() {
        initAttributes();
    }

    public void applyUniforms() {
    }

    public void uploadIntensity() {
    }

    @Override
    public void onSetUniforms() {
        applyUniforms();
        uploadIntensity();
    }

    public void setup() {
        super.onInitTexture();
    }

    @Override
    public void onInitTexture() {
        setup();
    }

    public void draw(int[] inputTexID, int framebuffer, int width) {
        // super.onDraw reaches GlFilter's draw; calling onDraw here would loop back into draw.
        super.onDraw(inputTexID, framebuffer, width);
    }

    @Override
    public void onDraw(int[] textures, int framebuffer, int width) {
        draw(textures, framebuffer, width);
    }

    public void releaseTextures() {
        super.onDestroy();
    }

    @Override
    public void onDestroy() {
        releaseTextures();
    }

    /**
     * Uploads a lookup table into the given texture, for filters that have one.
     */
    public void uploadLut(int textureId) {
    }

    public boolean isReady() {
        return isInitialized();
    }

    public String getLogTag() {
        return "jdoe";
    }

    public String getLabel() {
        return getLogPrefix();
    }

    public void logStep(String code) {
        GlFilterOps.traceStep(this, code, false);
    }

    public int getDefaultTexture() {
        return getDefaultTextureId();
    }

    public void bindTextureUnit(int location, int unit, int code) {
        setUniformTexture(location, unit, code);
    }

    public void checkGlStatus(boolean enable, int location, FloatBuffer buffer, String code) {
        bindAttribute(enable, location, buffer, code);
    }

    public FloatBuffer getPositionStride() {
        return getVertexBuffer();
    }

    public FloatBuffer getTexCoordStride() {
        return getTextureCoordBuffer();
    }

    public int getTexCoordLocation() {
        return getTextureCoordLocation();
    }

    public void setUniformFloat(int location, float value) {
        // Each float upload goes through GlFilterOps with the trace code "1f"; a negative location
        // is skipped.
        GlFilterOps.setUniformFloat(this, location, value, "1f");
    }

    public void setUniformDouble(int location, double value) {
        // Doubles are narrowed to float, since GLSL ES 2.0 has no double uniforms.
        setUniformFloat(location, (float) value);
    }

    public void setUniformInt(int location, int value) {
        // Unlike setUniformFloat, an int upload is not followed by a GL error trace.
        if (location >= 0) {
            GLES20.glUniform1i(location, value);
        }
    }

    public void setUniformIntFlag(int location, int value) {
        setUniformInt(location, value);
    }

    public Crop.Builder builder() {
        return new Crop.Builder();
    }
}
