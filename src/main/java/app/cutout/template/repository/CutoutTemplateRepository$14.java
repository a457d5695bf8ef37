package app.cutout.template.repository;

import org.json.JSONArray;

import app.main.module.feature.TemplateList;
import app.main.module.feature.util.AdTypes;

import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u78fu791u78f.u791u799u7b1u78fu791u78du797u7a5u799_2;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u797u795u78du78fu78du78f_2;

public final class CutoutTemplateRepository$14 extends u797u795u78du78fu78du78f_2<AdTypes<TemplateList.CutoutTemplate>> implements u791u799u7b1u78fu791u78du797u7a5u799_2<Object, AdTypes<TemplateList.CutoutTemplate>> {
    public static final CutoutTemplateRepository$14 INSTANCE = new CutoutTemplateRepository$14();

    public CutoutTemplateRepository$14() {
        super(1);
    }

    @Override
    public final AdTypes<TemplateList.CutoutTemplate> invoke(Object obj) {
        JSONArray jSONArray;
        u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(obj, "it");
        // Only a non-empty JSONArray is cached, so an empty or non-array response never replaces
        // the tag list already cached.
        if ((obj instanceof JSONArray) && (jSONArray = (JSONArray) obj).length() > 0) {
            CutoutTemplateRepository.cacheTagList(CutoutTemplateRepository.INSTANCE, jSONArray);
        }
        // Parsing runs for every input, including ones not cached, and always passes true.
        return CutoutTemplateRepository.parseTagList(CutoutTemplateRepository.INSTANCE, obj, true);
    }
}
