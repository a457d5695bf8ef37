/*
 * Holds a hue value and pushes it to the shader's uHue uniform, scaled by π, each time
 * applyUniforms runs; the uniform location is looked up in initLocations and stays -1 until then.
 */
package app.gpu.filter;

// 色调调整滤镜（色相）
public class AdLoader extends LayerFactory {

    public boolean enabled;

    public int hueLocation;

    public float hue ;

    public String imagePath = AdLoader.class.getSimpleName();
    public String hasCategory = "Hue";

    public AdLoader() {

        hueLocation = -1;

    }

    @Override
    public void initLocations() {
        super.initLocations();
        hueLocation = getUniformLocation("uHue");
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
        // The stored value is multiplied by π here, so 0.5 arrives as about 1.5708 and 1.0 as π.
        setUniformDouble(hueLocation, hue * Math.PI);
    }

    /**
     * 设置色相（传入着色器前乘以π）
     */
    public final void setHue(float hueRadians) {
        this.hue = hueRadians;
    }
}
