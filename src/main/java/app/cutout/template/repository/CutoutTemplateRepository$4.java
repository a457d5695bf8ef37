package app.cutout.template.repository;

import org.json.JSONException;
import org.json.JSONObject;

import u797u791u799u7a5u795u795u7a5u78f.u78du791_2;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u78fu791u78f.u791u799u7b1u78fu791u78du797u7a5u799_2;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u797u795u78du78fu78du78f_2;

/**
 * Writes category and paging fields into a request JSONObject, using values captured at
 * construction.
 */
public final class CutoutTemplateRepository$4 extends u797u795u78du78fu78du78f_2 implements u791u799u7b1u78fu791u78du797u7a5u799_2 {
    public final long $classifyId;
    public final int $num;
    public final long $startFrom;

    public CutoutTemplateRepository$4(long j, int i, long j2) {
        super(1);
        this.$classifyId = j;
        this.$num = i;
        this.$startFrom = j2;
    }

    @Override
    public Object invoke(Object obj) {
        handle((JSONObject) obj);
        return u78du791_2.ޑޏޥޥޑޏ;
    }

    public final void handle(JSONObject jSONObject) {
        try {
            u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(jSONObject, "it");
            // All three keys are always written, overwriting existing values. No sentinel here
            // omits any field.
            jSONObject.put("classifyId", this.$classifyId);
            jSONObject.put("num", this.$num);
            jSONObject.put("startFrom", this.$startFrom);
        } catch (JSONException e) {
            // The JSONException escapes unwrapped and unchecked, so callers see its original type.
            throw sneakyThrow(e);
        }
    }

    // Rethrows the checked exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }
}
