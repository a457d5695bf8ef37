package app.common.base.feature.context;

import android.content.Context;

/** The application context for the camera module's code. */
public final class ContextStore {
    private static Context context;

    private ContextStore() {
    }

    public static void init(Context applicationContext) {
        context = applicationContext;
    }
}
