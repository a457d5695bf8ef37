/*
 * Saves one string into the private "weather_prefs" file. apply writes it to disk asynchronously.
 */
package app.weather.core.prefs;

import android.content.Context;

/** The weather's kept values. */
public final class PreferenceStore {
    private PreferenceStore() {
    }

    public static void putValue(Context context, String key, String value) {
        context.getSharedPreferences("weather_prefs", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
