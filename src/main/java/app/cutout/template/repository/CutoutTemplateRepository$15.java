/*
 * Supplier that opens the "template_share_pref" SharedPreferences in mode 0, Context.MODE_PRIVATE,
 * from the context held by AppContextHolder, and looks them up again on each call.
 */
package app.cutout.template.repository;

import android.content.SharedPreferences;

import lib.context.core.AppContextHolder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CutoutTemplateRepository$15 extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
    public static final CutoutTemplateRepository$15 INSTANCE = new CutoutTemplateRepository$15();

    public CutoutTemplateRepository$15() {
        super(0);
    }

    @Override
    public final SharedPreferences invoke() {
        return AppContextHolder.getContext().getSharedPreferences("template_share_pref", 0);
    }
}
