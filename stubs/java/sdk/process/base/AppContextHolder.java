package sdk.process.base;

import lib.prefs.base.PrefsReader;

/** Stand-in for the process SDK's stored mode (remote setting process.mode, 0 when none). */
public final class AppContextHolder {
    private AppContextHolder() {
    }

    public static long getLongValue() {
        return PrefsReader.getLong(PrefsReader.GLOBAL_FILE, "process.mode", 0L);
    }
}
