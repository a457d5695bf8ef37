package base.runtime.core;

import android.content.Context;

import common.activity.base.lifecycle.ActivityStack;
import lib.prefs.base.PrefsReader;

/**
 * The app's context with the state of its use: whether a screen of it is in front, how many
 * times it came to the front since the process started (sessions), and the session count up to
 * which the countdown promotion keeps quiet (remote setting "countdown.session.max", 3).
 */
public final class AppContextHolder {
    private AppContextHolder() {
    }

    public static Context getContext() {
        return lib.context.core.AppContextHolder.getContext();
    }

    public static boolean isForeground() {
        return ActivityStack.INSTANCE.isForeground();
    }

    public static long getSessionCount() {
        return ActivityStack.INSTANCE.getSessionCount();
    }

    public static long getMaxCount() {
        return PrefsReader.getLong(PrefsReader.GLOBAL_FILE, "countdown.session.max", 3L);
    }
}
