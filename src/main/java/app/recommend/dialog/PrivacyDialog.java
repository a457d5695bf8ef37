/*
 * Keeps privacy consent as one boolean in private preferences: it is false until acceptPrivacy
 * sets it, and nothing here clears it.
 */
package app.recommend.dialog;

import android.content.Context;

/** The user's privacy consent, kept in preferences. */
public final class PrivacyDialog {
    private static final String PREFS = "privacy";
    private static final String KEY_AGREED = "agreed";

    private PrivacyDialog() {
    }

    public static boolean isAgreed(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false);
    }

    public static void acceptPrivacy(Context context) {
        // apply updates the in-memory preferences at once and writes to disk later.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREED, true).apply();
    }
}
