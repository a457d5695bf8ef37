/*
 * Function object with one shared INSTANCE that SaturationFilter hands to LazyKt.lazy; invoke
 * creates a new AdSlot from RangeFactory using four constant bounds.
 */
package app.gpu.filter2;

import app.gpu.filter2.range.AdSlot;
import app.gpu.filter2.range.RangeFactory;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class SaturationRange extends Lambda<AdSlot> implements Function0<AdSlot> {
    public static final SaturationRange INSTANCE = new SaturationRange();

    public SaturationRange() {
        super(0);
    }

    @Override
    public final AdSlot invoke() {
        return RangeFactory.create(0.0f, 100.0f, 0.0f, 2.0f);
    }
}
