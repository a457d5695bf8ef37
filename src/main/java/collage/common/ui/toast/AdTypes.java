package collage.common.ui.toast;

import android.widget.Toast;

import lib.context.core.AppContextHolder;

/** Short toast of a string resource or text, shown with the application context. */
public final class AdTypes {
    private AdTypes() {
    }

    public static void showMessage(int resId) {
        Toast.makeText(AppContextHolder.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(CharSequence text) {
        Toast.makeText(AppContextHolder.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
