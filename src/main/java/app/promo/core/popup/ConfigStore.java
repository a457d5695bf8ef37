package app.promo.core.popup;

import android.app.Activity;

/**
 * The promotion popup that the splash may show over itself. Promotions come with the home feed;
 * until one is configured there is nothing to show.
 */
public final class ConfigStore {
    private ConfigStore() {
    }

    public static void show(Activity activity) {
    }
}
