/*
 * Drives two float uniforms, uTemperature and uTint, on top of the base filter's own. Their
 * locations are looked up after the base lookup, and the current values are written on every
 * onSetUniforms call, so a setter takes effect on the next draw.
 */
package app.gpu.filter;

public class MenuRenderer extends GlFilter {
    public String className;
    public String filterName;
    /**
     * Starts false, so isEnabled reports false until setEnabled(true) is called.
     */
    public boolean enabled;
    public int temperatureLocation;
    public int tintLocation;
    /**
     * Both values start at 0f until the setters change them.
     */
    public float temperature;
    public float tint;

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
        this.temperatureLocation = getUniformLocation("uTemperature");
        this.tintLocation = getUniformLocation("uTint");
    }

    @Override
    public void onSetUniforms() {
        super.onSetUniforms();
        GlFilterOps.setUniformFloat$default(this, this.temperatureLocation, this.temperature, null, 4, null);
        GlFilterOps.setUniformFloat$default(this, this.tintLocation, this.tint, null, 4, null);
    }

    public final void setTemperature(float f) {
        this.temperature = f;
    }

    public MenuRenderer() {
        String simpleName = MenuRenderer.class.getSimpleName();
        this.className = simpleName;
        this.filterName = "Temperature";
        // -1 marks locations that have not been looked up yet.
        this.temperatureLocation = -1;
        this.tintLocation = -1;
    }


    public final void setTint(float f) {
        this.tint = f;
    }
}
