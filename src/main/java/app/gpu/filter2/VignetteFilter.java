package app.gpu.filter2;

import app.gpu.filter2.render.AdManager2;
import kotlin.LazyKt;

public final class VignetteFilter extends DeepLinkRouter {
    public VignetteFilter(float f, float f2) {
        super(new VignetteShader(), null, 2, null);
        LazyKt.lazy(AlphaRange.INSTANCE);
        LazyKt.lazy(InnerRadiusRange.INSTANCE);
        // The names "innerRadius" and "alpha" match the uniforms in VignetteShader's fragment
        // source and must stay identical to them.
        setInnerRadius(f);
        setAlpha(f2);
    }

    public final void setAlpha(float f) {
        AdManager2.setFloatProperty(this, f, "alpha");
    }

    public final void setInnerRadius(float f) {
        AdManager2.setFloatProperty(this, f, "innerRadius");
    }
}
