package app.cutout.template.repository;

import org.json.JSONObject;

import app.main.module.feature.model.response.data.template.CutoutTemplate;
import app.main.module.feature.util.AdTypes;

import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u78fu791u78f.u791u799u7b1u78fu791u78du797u7a5u799_2;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u797u795u78du78fu78du78f_2;

/**
 * Maps a response to a template list and, for classifyId 0 only, caches the new templates first.
 */
public final class CutoutTemplateRepository$2 extends u797u795u78du78fu78du78f_2<AdTypes<CutoutTemplate>> implements u791u799u7b1u78fu791u78du797u7a5u799_2<Object, AdTypes<CutoutTemplate>> {
    public final long $classifyId;
    public final int $num;

    public CutoutTemplateRepository$2(long j, int i) {
        super(1);
        this.$classifyId = j;
        this.$num = i;
    }

    @Override
    public final AdTypes<CutoutTemplate> invoke(Object obj) {
        u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(obj, "it");
        // Caching needs both classifyId 0 and a JSONObject response. Any other category or
        // response shape skips the cache, and num is passed on to it unchanged.
        if (this.$classifyId == 0 && (obj instanceof JSONObject)) {
            CutoutTemplateRepository.cacheTagNewTemplates(CutoutTemplateRepository.INSTANCE, (JSONObject) obj, this.$num);
        }
        // Parsing runs whether or not the cache was written.
        return CutoutTemplateRepository.parseCachedTemplateList(CutoutTemplateRepository.INSTANCE, obj);
    }
}
