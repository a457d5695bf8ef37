package app.settings.remote;

import android.content.Context;

import lib.prefs.base.PrefsReader;

/** Remote settings of the content cache (remote_config.prop): how long a cached page stays fresh. */
public final class RemoteConfig {
    private static final RemoteConfig INSTANCE = new RemoteConfig();
    private static final long DEFAULT_INTERVAL_MILLIS = 60 * 60 * 1000L;

    private RemoteConfig() {
    }

    public static RemoteConfig getInstance(Context context) {
        return INSTANCE;
    }

    public long getIntervalMillis() {
        return PrefsReader.getLong("cache.interval.millis", DEFAULT_INTERVAL_MILLIS);
    }
}
