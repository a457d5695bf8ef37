/*
 * Fills a JSONObject with the classifyId, num and startFrom captured at construction, then returns
 * Unit. All three keys are written on every call, and a repeated key replaces the earlier value in
 * the object.
 */
package app.cutout.template.repository;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CutoutTemplateRepository$4 extends Lambda implements Function1 {
    public final long $classifyId;
    public final int $num;
    public final long $startFrom;

    public CutoutTemplateRepository$4(long classifyId, int num, long startFrom) {
        super(1);
        this.$classifyId = classifyId;
        this.$num = num;
        this.$startFrom = startFrom;
    }

    @Override
    public Object invoke(Object obj) {
        handle((JSONObject) obj);
        return Unit.INSTANCE;
    }

    public final void handle(JSONObject jSONObject) {
        try {
            Intrinsics.checkNotNullParameter(jSONObject, "it");
            // classifyId is written even when it is 0; unlike the optional type in
            // CutoutTemplateRepository$12, no value here is treated as absent.
            jSONObject.put("classifyId", this.$classifyId);
            jSONObject.put("num", this.$num);
            jSONObject.put("startFrom", this.$startFrom);
        } catch (JSONException e) {
            // A JSONException from put leaves the object holding only the keys written before the
            // failure, and the exception escapes unchecked.
            throw sneakyThrow(e);
        }
    }

    // Rethrows the checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }
}
