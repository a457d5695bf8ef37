package app.splash.tracking;

import android.content.Context;

import common.config.cloud.remote.store.settings.AppConfig;

/**
 * The splash ad's frequency limit: an ad may show again once the interval of the settings
 * ("interval.millis.splash") has passed since the last one was shown.
 */
public final class Tracker {
    public static final Tracker INSTANCE = new Tracker();
    private static final String PREFS = "splash_ad_tracker";
    private static final String KEY_LAST_SHOWN = "last_shown";

    private Tracker() {
    }

    public boolean isEnabled(Context context) {
        Long interval = AppConfig.INSTANCE.getLong("interval.millis.splash");
        long last = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_LAST_SHOWN, 0L);
        return System.currentTimeMillis() - last >= (interval == null ? 0L : interval);
    }

    public void onShown(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(KEY_LAST_SHOWN, System.currentTimeMillis()).apply();
    }
}
