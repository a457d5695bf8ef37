/*
 * Fills a JSONObject with paging fields captured at construction: num and startFrom always, and
 * type unless it is -1. Each call writes into the object it is given and returns Unit, so one
 * instance can fill several objects with the same values.
 */
package app.cutout.template.repository;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CutoutTemplateRepository$12 extends Lambda implements Function1 {
    /**
     * Captured values, fixed for the life of the instance.
     */
    public final int $num;
    public final long $startFrom;
    public final int $type;

    public CutoutTemplateRepository$12(int num, long startFrom, int type) {
        super(1);
        this.$num = num;
        this.$startFrom = startFrom;
        this.$type = type;
    }

    @Override
    public Object invoke(Object obj) {
        handle((JSONObject) obj);
        return Unit.INSTANCE;
    }

    public final void handle(JSONObject jSONObject) {
        try {
            Intrinsics.checkNotNullParameter(jSONObject, "it");
            jSONObject.put("num", this.$num);
            jSONObject.put("startFrom", this.$startFrom);
            int type = this.$type;
            // -1 means the key is left out entirely rather than written; for example type 3 adds
            // "type":3, while type -1 adds no type key.
            if (type != -1) {
                jSONObject.put("type", type);
            }
        } catch (JSONException e) {
            // JSONObject.put declares JSONException, for example for a non-finite double; it
            // escapes unchecked through invoke.
            throw sneakyThrow(e);
        }
    }

    // Rethrows the checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }
}
