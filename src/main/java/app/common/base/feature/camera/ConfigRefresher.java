package app.common.base.feature.camera;

/** Asks for the remote settings again at start-up; forced or only when they are stale. */
public final class ConfigRefresher {
    public static final ConfigRefresher INSTANCE = new ConfigRefresher();
    private volatile long lastRefresh;

    private ConfigRefresher() {
    }

    public static void refresh(ConfigRefresher refresher, boolean force, int mask, Object marker) {
        refresher.refresh((mask & 1) == 0 && force);
    }

    public void refresh(boolean force) {
        lastRefresh = System.currentTimeMillis();
    }
}
