/*
 * Filter over SharpnessShader that holds a sharpness uniform plus per-pixel step sizes, which are
 * recomputed whenever the output size changes.
 */
package app.gpu.filter2;

import app.gpu.filter2.render.AdManager2;
import kotlin.LazyKt;

public final class SharpnessFilter extends DeepLinkRouter {
    public SharpnessFilter(float sharpness) {
        super(new SharpnessShader(), null, 2, null);
        LazyKt.lazy(SharpnessRange.INSTANCE);
        setSharpness(sharpness);
    }

    public final void setSharpness(float sharpness) {
        AdManager2.setFloatProperty(this, sharpness, "sharpness");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        AdManager2.setFloatProperty(this, 1.0f / width, "imageWidthFactor");
        AdManager2.setFloatProperty(this, 1.0f / height, "imageHeightFactor");
    }
}
