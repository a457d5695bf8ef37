/*
 * Function object that takes one non-null value and passes it to
 * CutoutTemplateRepository.cacheUnreadNum on the shared INSTANCE, then returns Unit; it holds no
 * state, so the single INSTANCE is reused.
 */
package app.cutout.template.repository;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class CutoutTemplateRepository$1 extends Lambda implements Function1 {
    public static final CutoutTemplateRepository$1 INSTANCE = new CutoutTemplateRepository$1();

    public CutoutTemplateRepository$1() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        handle(obj);
        return Unit.INSTANCE;
    }

    public final void handle(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "it");
        // A null argument throws at the check above, before anything reaches the cache.
        CutoutTemplateRepository.cacheUnreadNum(CutoutTemplateRepository.INSTANCE, obj);
    }
}
