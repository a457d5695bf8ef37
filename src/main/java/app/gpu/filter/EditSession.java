/*
 * Feeds a radial spin blur shader: after initLocations resolves five uniform locations, all -1
 * until then, each applyUniforms sends the blur strength, the current width and height, and a
 * centre point computed from a Crop sized to those dimensions.
 */
package app.gpu.filter;

import app.gpu.texture.Crop;

// 辐射模糊滤镜
public class EditSession extends LayerFactory {

    public boolean exchangeGender;

    public int watermarkedBitmap;
    public int resultCode;
    public int extraKey;
    public int faceCount;
    public int loadTime;

    public float resultBitmap;

    public String imagePath = EditSession.class.getSimpleName();
    public String hasCategory = "RadialSpinBlur";

    public EditSession() {
        watermarkedBitmap = -1;
        resultCode = -1;
        extraKey = -1;
        faceCount = -1;
        loadTime = -1;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // exchangeGender serves as the enabled flag read back by isEnabled.
        exchangeGender = enabled;
    }

    @Override
    public String getTag() {
        return imagePath;
    }

    @Override
    public void initLocations() {
        super.initLocations();
        watermarkedBitmap = getUniformLocation("uBlurSize");
        resultCode = getUniformLocation("uWidth");
        extraKey = getUniformLocation("uHeight");
        faceCount = getUniformLocation("uImageCenterX"); // 贴图中心点X
        loadTime = getUniformLocation("uImageCenterY"); // 贴图中心点Y
    }

    @Override
    public boolean isEnabled() {
        return exchangeGender;
    }

    @Override
    public String getCategory() {
        return hasCategory;
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        setUniformFloat(watermarkedBitmap, resultBitmap);
        setUniformInt(resultCode, getWidth());
        setUniformInt(extraKey, getHeight());
        Crop crop = builder().size(getWidth(), getHeight()).build();
        setUniformFloat(faceCount, crop.getCenterX());
        // The Y centre is the height minus the crop's Y offset, so for a height of 1080 and an
        // offset of 300 the shader gets 780, measured from the opposite edge.
        setUniformFloat(loadTime, getHeight() - crop.getOffsetY());
    }

    /**
     * 设置模糊强度
     */
    public final void setResultBitmap(float intensity) {
        this.resultBitmap = intensity;
    }
}
