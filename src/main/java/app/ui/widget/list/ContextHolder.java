/*
 * Stores one shared Context, fixed by the first init call that passes a non-null context;
 * getAppContext returns null before that.
 */
package app.ui.widget.list;

import android.content.Context;

/**
 * App context holder.
 */
public class ContextHolder {

    // App context holder for all application.
    public static Context appContext;

    public static void init(Context context) {
        if (appContext != null)
            return;

        if (context == null)
            return;

        // Falls back to the given context itself when it has no application context.
        if (context.getApplicationContext() == null) {
            appContext = context;
        } else {
            appContext = context.getApplicationContext();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

}
