/*
 * Classifies the device by the screen-size bits of the app context's configuration.
 */
package app.camera.common.module.service.device;

import android.content.res.Configuration;

import lib.context.core.AppContextHolder;

/** Device kind. */
public final class StatsReporter {
    private StatsReporter() {
    }

    /** A large or extra-large screen. */
    public static boolean isTablet() {
        // The mask keeps only the screen-size bits of screenLayout; size values are ordered, so >=
        // LARGE also covers extra-large.
        int size = AppContextHolder.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
