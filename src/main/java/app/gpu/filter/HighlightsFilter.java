/*
 * Holds a highlights strength and sends it to the shader's "uHighlights" float uniform.
 * onProgramCreated looks up the uniform location after the superclass setup, and uploadIntensity
 * writes the current intensity after the superclass upload. setIntensity only changes the field,
 * so the new value takes effect on the next upload.
 */
package app.gpu.filter;

public class HighlightsFilter extends LayerFactory {
    public float intensity;
    public boolean enabled;
    public String className;
    public String filterName;
    /**
     * Location of "uHighlights" in the current program; -1 until onProgramCreated runs.
     */
    public int watermarkedBitmap;

    public HighlightsFilter() {
        String className = HighlightsFilter.class.getSimpleName();
        this.className = className;
        String qualifiedName = HighlightsFilter.class.getName();
        this.filterName = "Highlights";
        this.intensity = 1.0f;
        this.watermarkedBitmap = -1;
    }

    @Override
    public String getClassName() {
        return this.className;
    }

    @Override
    public String getFilterName() {
        return this.filterName;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    @Override
    public void uploadIntensity() {
        super.uploadIntensity();
        GlFilterOps.setUniformFloat$default(this, watermarkedBitmap, intensity, null, 4, null);
    }

    @Override
    public void onProgramCreated() {
        super.onProgramCreated();
        watermarkedBitmap = getUniformLocation("uHighlights");
    }

    public final void setIntensity(float f) {
        this.intensity = f;
    }
}
