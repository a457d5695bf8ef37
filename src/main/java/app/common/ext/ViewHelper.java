/*
 * Runs a Kotlin function on each click of a view; the listener ignores the clicked view.
 */
package app.common.ext;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Click listeners given as functions. */
public final class ViewHelper {
    private ViewHelper() {
    }

    public static void setOnClick(View view, Function0<Unit> action) {
        view.setOnClickListener(v -> action.invoke());
    }
}
