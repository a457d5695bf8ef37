/*
 * Wraps a Kotlin no-argument function as the view's click listener, replacing any listener it had.
 */
package app.base.view;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Click helper of the editor pages. */
public final class CacheManager {
    private CacheManager() {
    }

    public static void setClickListener(View view, Function0<Unit> action) {
        view.setOnClickListener(v -> action.invoke());
    }
}
