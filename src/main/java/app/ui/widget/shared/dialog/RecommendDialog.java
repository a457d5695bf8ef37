package app.ui.widget.shared.dialog;

import android.app.Activity;

/**
 * The feature recommendation shown when the app is opened from a shortcut. The recommendations
 * come with the home feed; until they are loaded there is none to show.
 */
public final class RecommendDialog {
    public static final RecommendDialog INSTANCE = new RecommendDialog();

    private RecommendDialog() {
    }

    public boolean tryShow(Activity activity) {
        return false;
    }
}
