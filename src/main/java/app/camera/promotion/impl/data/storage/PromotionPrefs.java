/*
 * Persists promotion values in the private SharedPreferences file promotion_share_pref through the
 * single static CacheManager instance. It stores one global int and per-id long timestamps under
 * keys of the form id plus _r_t. Writes use apply, so the in-memory value updates at once and the
 * disk write happens later.
 */
package app.camera.promotion.impl.data.storage;

import android.content.Context;

import androidx.annotation.NonNull;

import lib.context.core.AppContextHolder;

/**
 * Small persistence wrapper for promotion SharedPreferences usage.
 */
public final class PromotionPrefs {
    private static final String PREFS_NAME = "promotion_share_pref";
    private static final String KEY_GLOBAL_LAST_VISIBLE_TIME = "last_version";
    private static final String KEY_REQUEST_TIME_SUFFIX = "_r_t";
    public static final CacheManager shared = new CacheManager();

    /**
     * Each call fetches the context and the preferences afresh, so AppContextHolder must already
     * hold a context before any method is used.
     */
    public static final class CacheManager {
        public final void setLastVersion(int time) {
            AppContextHolder.getContext()
                    .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .edit().putInt(KEY_GLOBAL_LAST_VISIBLE_TIME, time).apply();
        }

        /**
         * Returns 0 if setLastVersion has never been called.
         */
        public final int getLastVersion() {
            return AppContextHolder.getContext()
                    .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .getInt(KEY_GLOBAL_LAST_VISIBLE_TIME, 0);
        }

        /**
         * The id is suffixed before lookup, so "home" reads key "home_r_t". Returns 0 when nothing
         * has been stored for that id.
         */
        public final long getTime(@NonNull String id) {
            return AppContextHolder.getContext()
                    .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .getLong(id + KEY_REQUEST_TIME_SUFFIX, 0);
        }

        public final void putTime(@NonNull String id, long time) {
            AppContextHolder.getContext()
                    .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .edit().putLong(id + KEY_REQUEST_TIME_SUFFIX, time).apply();
        }

        // Stores the current time when no time is given.
        public final void putTime(@NonNull String id) {
            // Stores wall-clock milliseconds, so subtracting a later getTime result from
            // System.currentTimeMillis gives the elapsed milliseconds.
            putTime(id, System.currentTimeMillis());
        }
    }
}
