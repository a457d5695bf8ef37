/*
 * Parser step that takes any non-null response value and returns the AdTypes<CutoutTemplate> built
 * by CutoutTemplateRepository.parseTemplateListWithCategory on the shared INSTANCE. It keeps no
 * state, so one INSTANCE serves all calls.
 */
package app.cutout.template.repository;

import app.main.module.feature.model.response.data.template.CutoutTemplate;
import app.main.module.feature.util.AdTypes;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CutoutTemplateRepository$13 extends Lambda<AdTypes<CutoutTemplate>> implements Function1<Object, AdTypes<CutoutTemplate>> {
    public static final CutoutTemplateRepository$13 INSTANCE = new CutoutTemplateRepository$13();

    public CutoutTemplateRepository$13() {
        super(1);
    }

    @Override
    public final AdTypes<CutoutTemplate> invoke(Object obj) {
        // A null response fails here before parsing starts.
        Intrinsics.checkNotNullParameter(obj, "it");
        return CutoutTemplateRepository.parseTemplateListWithCategory(CutoutTemplateRepository.INSTANCE, obj);
    }
}
