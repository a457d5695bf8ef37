/*
 * A no-argument function whose shared INSTANCE VignetteFilter hands to LazyKt.lazy; each invoke
 * builds a new AdSlot through RangeFactory from four fixed bounds.
 */
package app.gpu.filter2;

import app.gpu.filter2.range.AdSlot;
import app.gpu.filter2.range.RangeFactory;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class AlphaRange extends Lambda<AdSlot> implements Function0<AdSlot> {
    public static final AlphaRange INSTANCE = new AlphaRange();

    public AlphaRange() {
        super(0);
    }

    @Override
    public final AdSlot invoke() {
        return RangeFactory.create(0.0f, 100.0f, 0.4f, 0.8f);
    }
}
