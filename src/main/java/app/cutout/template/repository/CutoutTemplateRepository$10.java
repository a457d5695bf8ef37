/*
 * One-argument callback that takes a JSONObject, checks only that it is non-null and leaves it
 * unchanged. Unlike the callbacks in CutoutTemplateRepository$12 and $4, it puts no fields into
 * the object.
 */
package app.cutout.template.repository;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CutoutTemplateRepository$10 extends Lambda implements Function1 {
    public static final CutoutTemplateRepository$10 INSTANCE = new CutoutTemplateRepository$10();

    public CutoutTemplateRepository$10() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        // The cast throws ClassCastException if the argument is not a JSONObject.
        handle((JSONObject) obj);
        return Unit.INSTANCE;
    }

    public final void handle(JSONObject jSONObject) {
        Intrinsics.checkNotNullParameter(jSONObject, "it");
    }
}
