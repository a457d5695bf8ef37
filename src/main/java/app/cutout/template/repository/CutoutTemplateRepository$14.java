/*
 * Tag-list parser step: when the response is a non-empty JSONArray, it is first handed to
 * cacheTagList. The same value is then parsed by parseTagList with the flag true, whether or not
 * caching happened.
 */
package app.cutout.template.repository;

import org.json.JSONArray;

import app.main.module.feature.TemplateList;
import app.main.module.feature.util.AdTypes;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CutoutTemplateRepository$14 extends Lambda<AdTypes<TemplateList.CutoutTemplate>> implements Function1<Object, AdTypes<TemplateList.CutoutTemplate>> {
    public static final CutoutTemplateRepository$14 INSTANCE = new CutoutTemplateRepository$14();

    public CutoutTemplateRepository$14() {
        super(1);
    }

    @Override
    public final AdTypes<TemplateList.CutoutTemplate> invoke(Object obj) {
        JSONArray jSONArray;
        Intrinsics.checkNotNullParameter(obj, "it");
        // Empty arrays and non-array values skip caching, so only a non-empty array reaches the
        // cache; an empty array still goes on to parsing.
        if ((obj instanceof JSONArray) && (jSONArray = (JSONArray) obj).length() > 0) {
            CutoutTemplateRepository.cacheTagList(CutoutTemplateRepository.INSTANCE, jSONArray);
        }
        return CutoutTemplateRepository.parseTagList(CutoutTemplateRepository.INSTANCE, obj, true);
    }
}
