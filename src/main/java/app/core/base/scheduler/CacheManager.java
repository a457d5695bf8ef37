package app.core.base.scheduler;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A list fetched every interval and kept in the preferences under its config key. check() starts a
 * fetch when the scheduler is on, none is running and the interval since the last start has passed;
 * load() reads the kept list.
 */
public abstract class CacheManager {
    private static final String PREFS = "report_scheduler";

    private final Context context;
    protected volatile boolean running;
    private List<String> entries = Collections.emptyList();

    /** Hears how a fetch ended: the number of entries kept, or -1. */
    public interface DownloadCallback {
        void onResult(int count);
    }

    protected CacheManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public abstract String getSourceId();

    public abstract boolean isEnabled();

    public abstract String getConfigKey();

    public abstract long getIntervalMillis();

    public abstract void fetch(DownloadCallback callback);

    public final synchronized boolean check(DownloadCallback callback) {
        long now = System.currentTimeMillis();
        long last = prefs(context).getLong(getConfigKey() + ".time", 0L);
        if (running || !isEnabled() || now - last < getIntervalMillis()) return false;
        running = true;
        prefs(context).edit().putLong(getConfigKey() + ".time", now).apply();
        fetch(callback);
        return true;
    }

    public final void load() {
        String kept = prefs(context).getString(getConfigKey(), "");
        entries = kept.isEmpty() ? Collections.emptyList() : new ArrayList<>(Arrays.asList(kept.split("\n")));
    }

    public final List<String> getEntries() {
        return entries;
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
