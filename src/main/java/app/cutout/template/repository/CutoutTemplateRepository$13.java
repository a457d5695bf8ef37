package app.cutout.template.repository;

import app.main.module.feature.model.response.data.template.CutoutTemplate;
import app.main.module.feature.util.AdTypes;

import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u78fu791u78f.u791u799u7b1u78fu791u78du797u7a5u799_2;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u797u795u78du78fu78du78f_2;

/**
 * Shared stateless mapper from a raw response value to a categorized template list. It does not
 * check the argument's type and leaves that to parseTemplateListWithCategory.
 */
public final class CutoutTemplateRepository$13 extends u797u795u78du78fu78du78f_2<AdTypes<CutoutTemplate>> implements u791u799u7b1u78fu791u78du797u7a5u799_2<Object, AdTypes<CutoutTemplate>> {
    public static final CutoutTemplateRepository$13 INSTANCE = new CutoutTemplateRepository$13();

    public CutoutTemplateRepository$13() {
        super(1);
    }

    @Override
    public final AdTypes<CutoutTemplate> invoke(Object obj) {
        u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(obj, "it");
        return CutoutTemplateRepository.parseTemplateListWithCategory(CutoutTemplateRepository.INSTANCE, obj);
    }
}
