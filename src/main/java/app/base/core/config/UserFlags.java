/*
 * Keeps one boolean, entry_clicked, in the private user_flags preferences through the holder's
 * context; it reads false until something sets it.
 */
package app.base.core.config;

import android.content.Context;

import lib.context.core.AppContextHolder;

/** What the user has done once: tapped the home feed's entry button. */
public final class UserFlags {
    public static final UserFlags INSTANCE = new UserFlags();
    private static final String PREFS = "user_flags";

    private UserFlags() {
    }

    public void setEntryClicked(boolean clicked) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("entry_clicked", clicked).apply();
    }

    public boolean isEntryClicked() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean("entry_clicked", false);
    }
}
