package app.cutout.template.repository;

import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u78fu791u78f.u791u799u7b1u78fu791u78du797u7a5u799_2;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u797u795u78du78fu78du78f_2;
import u797u791u799u7a5u795u795u7a5u78f.u78du791_2;

/**
 * Stateless callback shared through INSTANCE. Each call passes its argument, uncast, to
 * cacheUnreadNum on the repository singleton.
 */
public final class CutoutTemplateRepository$1 extends u797u795u78du78fu78du78f_2 implements u791u799u7b1u78fu791u78du797u7a5u799_2 {
    public static final CutoutTemplateRepository$1 INSTANCE = new CutoutTemplateRepository$1();

    public CutoutTemplateRepository$1() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        // The result of handle is discarded and the same constant is always returned.
        handle(obj);
        return u78du791_2.ޑޏޥޥޑޏ;
    }

    public final void handle(Object obj) {
        u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(obj, "it");
        CutoutTemplateRepository.cacheUnreadNum(CutoutTemplateRepository.INSTANCE, obj);
    }
}
