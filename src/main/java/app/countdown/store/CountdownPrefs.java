/*
 * Keeps countdown settings and timestamps. A configuration store read through PrefsReader supplies
 * the enable flag, the cycle length and the day length. A separate private shared-preferences file
 * holds the start, last-active, next and last-tick timestamps and a switch flag. Every key and
 * file name is assigned once in the static initializer and used by the accessors. Hour settings
 * become milliseconds, with fallbacks for out-of-range values. The format helpers split a
 * millisecond span into hour, minute and second strings, and isReminderDue combines connectivity,
 * isEnabled and isWithinWindow.
 */
package app.countdown.store;

import app.common.base.net.ConnectivityChecker;
import guard.runtime.system.text.StringDecoder;

import lib.prefs.base.PrefsReader;
import base.runtime.core.AppContextHolder;

public class CountdownPrefs {
    public static final String PREFS_NAME;
    public static final String CONFIG_PREFS;
    public static final String KEY_ENABLED;
    public static final String KEY_START_TIME;
    public static final String KEY_CYCLE_HOURS;
    public static final String KEY_DAY_HOURS;
    public static final String KEY_LAST_ACTIVE;
    public static final String KEY_NEXT_TIME;
    public static final String KEY_LAST_TICK;
    public static final String KEY_SWITCH_ON;

    static {
        PREFS_NAME = StringDecoder.items("");
        KEY_START_TIME = StringDecoder.items("");
        KEY_LAST_ACTIVE = StringDecoder.items("");
        // The results of the bare decode calls are not kept.
        StringDecoder.items("");
        StringDecoder.items("");
        KEY_SWITCH_ON = StringDecoder.items("");
        StringDecoder.items("");
        KEY_NEXT_TIME = StringDecoder.items("");
        KEY_LAST_TICK = StringDecoder.items("");
        StringDecoder.items("");
        CONFIG_PREFS = StringDecoder.items("");
        KEY_CYCLE_HOURS = StringDecoder.items("");
        KEY_DAY_HOURS = StringDecoder.items("");
        KEY_ENABLED = StringDecoder.items("");
        StringDecoder.items("");
        StringDecoder.items("");
        StringDecoder.items("");
        StringDecoder.items("");
    }


    public static boolean isEnabled() {
        // Outside the foreground the result is false and the stored flag is not read.
        if (!AppContextHolder.isForeground()) return false;
        int v = PrefsReader.getInt(CONFIG_PREFS, KEY_ENABLED, 1);
        // Any value other than 0 or 1 counts as 1, so a stored 5 or -3 gives true; only an
        // explicit 0 disables.
        if (v < 0 || v > 1) v = 1;
        return v == 1;
    }

    public static long getDayMillis() {
        int hours = getDayHours();
        // The long literal keeps the product in long; 24 hours gives 86,400,000.
        return hours * 3600000L;
    }

    public static int getDayHours() {
        int hours = PrefsReader.getInt(CONFIG_PREFS, KEY_DAY_HOURS, 24);
        // A stored zero or negative value falls back to 24.
        return hours > 0 ? hours : 24;
    }

    public static long getCycleMillis() {
        int hours = PrefsReader.getInt(CONFIG_PREFS, KEY_CYCLE_HOURS, 2);
        // A stored 0 or -1 becomes 2, which yields 7,200,000 ms.
        if (hours <= 0) hours = 2;
        return hours * 3600000L;
    }

    public static boolean isWithinWindow() {
        long max = AppContextHolder.getSessionCount();
        // A session count of 26 or more always gives false.
        if (max >= 26L) return false;
        // Below 26, the count must be nonzero and under getMaxCount: a count of 0 gives false, and
        // a count of 3 with a max of 5 gives true.
        return max != 0L && max < AppContextHolder.getMaxCount();
    }

    public static long getStartTime() {
        // A key that was never written reads as 0, so callers see 0 before the first set.
        return AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, 0).getLong(KEY_START_TIME, 0);
    }

    public static void setStartTime(long startTime) {
        // apply() writes to disk asynchronously, but a following get on the same preferences
        // already sees the new value.
        AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, 0).edit().putLong(KEY_START_TIME, startTime).apply();
    }

    public static long getLastActive() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, 0).getLong(KEY_LAST_ACTIVE, 0);
    }

    public static void setLastActive(long lastActive) {
        AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, 0).edit().putLong(KEY_LAST_ACTIVE, lastActive).apply();
    }

    public static long getNextTime() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, 0).getLong(KEY_NEXT_TIME, 0);
    }

    public static void setNextTime(long nextTime) {
        AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, 0).edit().putLong(KEY_NEXT_TIME, nextTime).apply();
    }

    public static long getLastTick() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, 0).getLong(KEY_LAST_TICK, 0);
    }

    public static void setLastTick(long lastTick) {
        AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, 0).edit().putLong(KEY_LAST_TICK, lastTick).apply();
    }

    public static boolean isReminderDue() {
        if (!ConnectivityChecker.isConnected()) return false;
        // Due only when connected, enabled (which already requires the foreground) and outside the
        // session window.
        return isEnabled() && !isWithinWindow();
    }

    public static void setSwitchOn(boolean switchOn) {
        AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, 0).edit().putBoolean(KEY_SWITCH_ON, switchOn).apply();
    }

    public static String formatHours(long millis) {
        // Integer division drops the remainder, so 5,430,000 ms gives "1".
        return String.valueOf(millis / 3600000);
    }

    public static String formatMinutes(long millis) {
        // Takes the remainder within the hour, then whole minutes: 5,430,000 % 3,600,000 =
        // 1,830,000, which is 30 minutes.
        int min = (int) ((millis % 3600000) / 60000);
        // Values below 10 get a decoded prefix; larger values are converted directly.
        return (min < 10 ? StringDecoder.items("") + min : String.valueOf(min));
    }

    public static String formatSeconds(long s) {
        // The parameter is in milliseconds, and hours holds the remainder within the hour;
        // 5,430,000 gives 1,830,000, then 30,000 % 60,000, which is 30 seconds.
        long hours = s % 3600000;
        int sec = (int) ((hours % 60000) / 1000);
        return (sec < 10 ? StringDecoder.items("") + sec : String.valueOf(sec));
    }

}
