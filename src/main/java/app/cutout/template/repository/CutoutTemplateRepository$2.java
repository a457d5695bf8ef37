/*
 * Parser step bound to a classifyId and a count. For classifyId 0 with a JSONObject response, it
 * first stores the new templates through cacheTagNewTemplates with num. In every case it then
 * parses the response with parseCachedTemplateList.
 */
package app.cutout.template.repository;

import org.json.JSONObject;

import app.main.module.feature.model.response.data.template.CutoutTemplate;
import app.main.module.feature.util.AdTypes;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CutoutTemplateRepository$2 extends Lambda<AdTypes<CutoutTemplate>> implements Function1<Object, AdTypes<CutoutTemplate>> {
    public final long $classifyId;
    public final int $num;

    public CutoutTemplateRepository$2(long classifyId, int num) {
        super(1);
        this.$classifyId = classifyId;
        this.$num = num;
    }

    @Override
    public final AdTypes<CutoutTemplate> invoke(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "it");
        // Only classifyId 0 is cached; for example classifyId 5, or a JSONArray response with
        // classifyId 0, goes straight to parsing.
        if (this.$classifyId == 0 && (obj instanceof JSONObject)) {
            CutoutTemplateRepository.cacheTagNewTemplates(CutoutTemplateRepository.INSTANCE, (JSONObject) obj, this.$num);
        }
        return CutoutTemplateRepository.parseCachedTemplateList(CutoutTemplateRepository.INSTANCE, obj);
    }
}
