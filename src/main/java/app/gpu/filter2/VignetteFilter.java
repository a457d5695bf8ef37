/*
 * Filter over VignetteShader that sets the innerRadius and alpha uniforms from its constructor
 * arguments, replacing the shader's defaults of 0.7 and 0.5. Either setter can change them later.
 */
package app.gpu.filter2;

import app.gpu.filter2.render.AdManager2;
import kotlin.LazyKt;

public final class VignetteFilter extends DeepLinkRouter {
    public VignetteFilter(float innerRadius, float alpha) {
        super(new VignetteShader(), null, 2, null);
        LazyKt.lazy(AlphaRange.INSTANCE);
        LazyKt.lazy(InnerRadiusRange.INSTANCE);
        setInnerRadius(innerRadius);
        setAlpha(alpha);
    }

    public final void setAlpha(float alpha) {
        AdManager2.setFloatProperty(this, alpha, "alpha");
    }

    public final void setInnerRadius(float innerRadius) {
        AdManager2.setFloatProperty(this, innerRadius, "innerRadius");
    }
}
