package app.gpu.filter2;

import app.gpu.filter2.range.AdSlot;
import app.gpu.filter2.range.RangeFactory;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u797u795u78du78fu78du78f_2;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u78fu791u78f.u791u78fu7a5u7a5u791u78f;

public final class AlphaRange extends u797u795u78du78fu78du78f_2<AdSlot> implements u791u78fu7a5u7a5u791u78f<AdSlot> {
    public static final AlphaRange INSTANCE = new AlphaRange();

    public AlphaRange() {
        super(0);
    }

    @Override
    public final AdSlot invoke() {
        // In the shader, alpha scales the darkening in the final mix: 0 leaves colours unchanged
        // and 1 applies the full black ratio.
        return RangeFactory.create(0.0f, 100.0f, 0.4f, 0.8f);
    }
}
