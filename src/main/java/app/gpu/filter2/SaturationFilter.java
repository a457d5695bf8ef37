package app.gpu.filter2;

import app.gpu.filter2.render.AdManager2;
import u797u791u799u7a5u795u795u7a5u78f.u78fu78d_2;

public final class SaturationFilter extends DeepLinkRouter {
    public SaturationFilter(float f) {
        super(new StringLookup(), null, 2, null);
        u78fu78d_2.ޑޏޥޥޑޏ(SaturationRange.INSTANCE);
        // The initial saturation comes from the constructor argument and is stored under the name
        // "saturation".
        setSaturation(f);
    }

    public final void setSaturation(float f) {
        AdManager2.setFloatProperty(this, f, "saturation");
    }
}
