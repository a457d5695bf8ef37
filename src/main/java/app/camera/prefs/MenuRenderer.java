/*
 * Returns the first locale of the app's current configuration. It falls back to the system default
 * when there is no context or the locale list is empty.
 */
package app.camera.prefs;

import android.content.res.Configuration;

import java.util.Locale;

import lib.context.core.AppContextHolder;

/** The language the program shows its text in. */
public final class MenuRenderer {
    private MenuRenderer() {
    }

    public static Locale getLocale() {
        if (AppContextHolder.getContext() == null) return Locale.getDefault();
        Configuration config = AppContextHolder.getContext().getResources().getConfiguration();
        return config.getLocales().isEmpty() ? Locale.getDefault() : config.getLocales().get(0);
    }
}
