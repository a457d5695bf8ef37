/*
 * Wraps the StringLookup shader as a filter and writes the given value into its saturation uniform
 * during construction; later setSaturation calls overwrite that value.
 */
package app.gpu.filter2;

import app.gpu.filter2.render.AdManager2;
import kotlin.LazyKt;

public final class SaturationFilter extends DeepLinkRouter {
    public SaturationFilter(float saturation) {
        super(new StringLookup(), null, 2, null);
        LazyKt.lazy(SaturationRange.INSTANCE);
        setSaturation(saturation);
    }

    public final void setSaturation(float saturation) {
        AdManager2.setFloatProperty(this, saturation, "saturation");
    }
}
