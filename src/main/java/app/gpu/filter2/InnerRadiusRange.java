/*
 * A no-argument function object; VignetteFilter passes its single INSTANCE to LazyKt.lazy, and
 * every invoke returns a newly built AdSlot from RangeFactory's four fixed bounds.
 */
package app.gpu.filter2;

import app.gpu.filter2.range.AdSlot;
import app.gpu.filter2.range.RangeFactory;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class InnerRadiusRange extends Lambda<AdSlot> implements Function0<AdSlot> {
    public static final InnerRadiusRange INSTANCE = new InnerRadiusRange();

    public InnerRadiusRange() {
        super(0);
    }

    @Override
    public final AdSlot invoke() {
        return RangeFactory.create(0.0f, 100.0f, 0.5f, 1.0f);
    }
}
