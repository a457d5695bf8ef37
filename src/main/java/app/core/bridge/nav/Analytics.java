package app.core.bridge.nav;

import lib.context.core.AppContextHolder;

/** Whether this is the app's first run since it was installed; the first ask ends it. */
public final class Analytics {
    private static final String PREFS = "app_first_run";
    private static final String KEY = "first_run";

    public boolean isFirstRun() {
        android.content.SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences(PREFS, 0);
        boolean first = prefs.getBoolean(KEY, true);
        if (first) {
            prefs.edit().putBoolean(KEY, false).apply();
        }
        return first;
    }
}
