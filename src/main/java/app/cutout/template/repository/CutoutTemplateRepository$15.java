package app.cutout.template.repository;

import android.content.SharedPreferences;

import lib.context.core.AppContextHolder;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u78fu791u78f.u791u78fu7a5u7a5u791u78f;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u797u795u78du78fu78du78f_2;

/**
 * Supplies the "template_share_pref" preferences in private mode (0), fetching the context from
 * AppContextHolder on each call.
 */
public final class CutoutTemplateRepository$15 extends u797u795u78du78fu78du78f_2<SharedPreferences> implements u791u78fu7a5u7a5u791u78f<SharedPreferences> {
    public static final CutoutTemplateRepository$15 INSTANCE = new CutoutTemplateRepository$15();

    public CutoutTemplateRepository$15() {
        super(0);
    }

    @Override
    public final SharedPreferences invoke() {
        return AppContextHolder.getContext().getSharedPreferences("template_share_pref", 0);
    }
}
