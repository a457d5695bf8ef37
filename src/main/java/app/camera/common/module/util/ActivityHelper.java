package app.camera.common.module.util;

import android.app.Activity;

import app.ui.widget.list.ContextHolder;

/** Makes the app context known to the helpers that read it from ContextHolder. */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    public static void init(Activity activity) {
        ContextHolder.init(activity);
    }
}
