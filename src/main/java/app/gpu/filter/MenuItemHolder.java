/*
 * Sends a single saturation factor to the uSaturation uniform on each applyUniforms call, after
 * initLocations has replaced the -1 placeholder location with the shader's.
 */
package app.gpu.filter;

// 饱和度调整滤镜
public class MenuItemHolder extends LayerFactory {

    public boolean enabled;

    public int saturationLocation;
    public float saturation;

    public String imagePath = MenuItemHolder.class.getSimpleName();
    public String hasCategory = "Saturation";

    public MenuItemHolder() {
        // The setter's doc gives 1.0 as the default, so the filter starts at that strength until
        // setSaturation is called.
        saturation = 1.0f;
        saturationLocation = -1;
    }

    @Override
    public void initLocations() {
        super.initLocations();
        saturationLocation = getUniformLocation("uSaturation");
    }

    @Override
    public String getTag() {
        return imagePath;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getCategory() {
        return hasCategory;
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        setUniformFloat(saturationLocation, saturation);
    }

    /**
     * 设置饱和度强度，默认为1.0
     */
    public final void setSaturation(float strength) {
        this.saturation = strength;
    }
}
