/*
 * Wires a no-argument Kotlin function as a view's click handler, and the clicked view is ignored.
 */
package app2.base.ext;

import android.view.View;

import kotlin.jvm.functions.Function0;

/** Click handling of views. */
public final class ViewExtensions {
    private ViewExtensions() {
    }

    public static void onClick(View view, Function0<?> action) {
        view.setOnClickListener(v -> action.invoke());
    }
}
