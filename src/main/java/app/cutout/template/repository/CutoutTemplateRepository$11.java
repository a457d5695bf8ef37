package app.cutout.template.repository;

import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u78fu791u78f.u791u799u7b1u78fu791u78du797u7a5u799_2;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u797u795u78du78fu78du78f_2;

/**
 * Identity callback that returns the same object it receives, after the check, without copying or
 * converting it.
 */
public final class CutoutTemplateRepository$11 extends u797u795u78du78fu78du78f_2<Object> implements u791u799u7b1u78fu791u78du797u7a5u799_2<Object, Object> {
    public static final CutoutTemplateRepository$11 INSTANCE = new CutoutTemplateRepository$11();

    public CutoutTemplateRepository$11() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(obj, "it");
        return obj;
    }
}
