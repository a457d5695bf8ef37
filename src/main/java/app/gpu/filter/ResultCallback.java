/*
 * Drives one float uniform, uBrightness, on top of the base filter's own. Its location is found
 * after the base lookup, and the stored value is written on every onSetUniforms call, so
 * setBrightness takes effect on the next draw.
 */
package app.gpu.filter;

public class ResultCallback extends GlFilter {
    public String className;
    public String filterName;
    /**
     * Starts false until setEnabled(true) is called.
     */
    public boolean enabled;
    public int brightnessLocation;
    /**
     * Starts at 0f until setBrightness is called.
     */
    public float brightness;

    @Override
    public String getFilterName() {
        return this.filterName;
    }

    @Override
    public String getClassName() {
        return this.className;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onGetUniformLocations() {
        super.onGetUniformLocations();
        this.brightnessLocation = getUniformLocation("uBrightness");
    }

    @Override
    public void onSetUniforms() {
        super.onSetUniforms();
        GlFilterOps.setUniformFloat$default(this, this.brightnessLocation, this.brightness, null, 4, null);
    }

    public final void setBrightness(float f) {
        this.brightness = f;
    }

    public ResultCallback() {
        String simpleName = ResultCallback.class.getSimpleName();
        this.className = simpleName;
        this.filterName = "Brightness";
        this.brightnessLocation = -1;
    }
}
