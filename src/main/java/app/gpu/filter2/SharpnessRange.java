/*
 * Function object whose single INSTANCE SharpnessFilter passes to LazyKt.lazy; each invoke yields
 * a freshly built AdSlot from RangeFactory with four constant bounds.
 */
package app.gpu.filter2;

import app.gpu.filter2.range.AdSlot;
import app.gpu.filter2.range.RangeFactory;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class SharpnessRange extends Lambda<AdSlot> implements Function0<AdSlot> {
    public static final SharpnessRange INSTANCE = new SharpnessRange();

    public SharpnessRange() {
        super(0);
    }

    @Override
    public final AdSlot invoke() {
        return RangeFactory.create(0.0f, 100.0f, -2.0f, 2.0f);
    }
}
