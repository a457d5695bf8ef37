package app.cutout.template.repository;

import org.json.JSONException;
import org.json.JSONObject;

import u797u791u799u7a5u795u795u7a5u78f.u78du791_2;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u78fu791u78f.u791u799u7b1u78fu791u78du797u7a5u799_2;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u797u795u78du78fu78du78f_2;

/**
 * Writes paging fields into a request JSONObject. All values are captured at construction and
 * never change.
 */
public final class CutoutTemplateRepository$12 extends u797u795u78du78fu78du78f_2 implements u791u799u7b1u78fu791u78du797u7a5u799_2 {
    public final int $num;
    public final long $startFrom;
    public final int $type;

    public CutoutTemplateRepository$12(int i, long j, int i2) {
        super(1);
        this.$num = i;
        this.$startFrom = j;
        this.$type = i2;
    }

    @Override
    public Object invoke(Object obj) {
        handle((JSONObject) obj);
        return u78du791_2.ޑޏޥޥޑޏ;
    }

    public final void handle(JSONObject jSONObject) {
        try {
            u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(jSONObject, "it");
            // put changes the passed object in place, so any existing num, startFrom or type key
            // is overwritten.
            jSONObject.put("num", this.$num);
            jSONObject.put("startFrom", this.$startFrom);
            int type = this.$type;
            // A type of -1 leaves the key out entirely instead of sending -1.
            if (type != -1) {
                jSONObject.put("type", type);
            }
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
