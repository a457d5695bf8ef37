/*
 * Reads the scheduler's list from the remote settings, first under the config key plus "." and the
 * source id, then under the bare key; the result is null when neither key holds a value.
 */
package app.reporter;

import android.content.Context;

import app.core.base.scheduler.CacheManager;
import app.task.Task;
import lib.prefs.base.PrefsReader;

/** Fetches the scheduler's list from the remote settings (its config key), for its source id. */
public final class ConfigFetcher implements Task.Fetcher {
    private final ReportScheduler scheduler;

    public ConfigFetcher(Context context, ReportScheduler scheduler, CacheManager.DownloadCallback callback) {
        this.scheduler = scheduler;
    }

    @Override
    public String fetch(Context context) {
        String source = scheduler.getSourceId();
        // For example, key "k" with source "s" tries "k.s"; an empty source tries "k" on both
        // lookups.
        String list = PrefsReader.getString(scheduler.getConfigKey() + (source.isEmpty() ? "" : "." + source), null);
        return list != null ? list : PrefsReader.getString(scheduler.getConfigKey(), null);
    }
}
