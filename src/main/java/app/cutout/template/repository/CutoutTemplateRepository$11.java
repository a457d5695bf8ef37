/*
 * Identity function: it returns its argument as it is, so a mapping step that uses it leaves the
 * value untouched; a null argument makes checkNotNullParameter throw.
 */
package app.cutout.template.repository;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CutoutTemplateRepository$11 extends Lambda<Object> implements Function1<Object, Object> {
    public static final CutoutTemplateRepository$11 INSTANCE = new CutoutTemplateRepository$11();

    public CutoutTemplateRepository$11() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "it");
        return obj;
    }
}
