package app.cutout.template.repository;

import org.json.JSONObject;

import u797u791u799u7a5u795u795u7a5u78f.u78du791_2;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u78fu791u78f.u791u799u7b1u78fu791u78du797u7a5u799_2;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u797u795u78du78fu78du78f_2;

/**
 * Shared stateless callback that does nothing beyond the check on its argument and leaves the
 * JSONObject unchanged.
 */
public final class CutoutTemplateRepository$10 extends u797u795u78du78fu78du78f_2 implements u791u799u7b1u78fu791u78du797u7a5u799_2 {
    public static final CutoutTemplateRepository$10 INSTANCE = new CutoutTemplateRepository$10();

    public CutoutTemplateRepository$10() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        // A non-JSONObject argument throws ClassCastException here, before handle runs.
        handle((JSONObject) obj);
        return u78du791_2.ޑޏޥޥޑޏ;
    }

    public final void handle(JSONObject jSONObject) {
        u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(jSONObject, "it");
    }
}
