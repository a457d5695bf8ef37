package platform.util.store;

import android.content.Context;

import lib.context.core.AppContextHolder;

/**
 * What the install attribution recorded ("attribution" preferences): T_MEDIA is the ad media
 * the app was installed from, empty for a natural install.
 */
public final class ResultCallback {
    public static final String PREFS = "attribution";

    private ResultCallback() {
    }

    public static String getString(String key, String defValue) {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * The attribution code when the slot alone can't tell: UNNATURAL (0) for an install from ad
     * media, else -1, not known yet.
     */
    public static int defaultCode() {
        return getString("T_MEDIA", "").isEmpty() ? -1 : 0;
    }
}
