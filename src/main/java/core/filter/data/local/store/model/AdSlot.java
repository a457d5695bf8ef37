package core.filter.data.local.store.model;

import java.io.File;

import app.common.core.base.stats.StatsReporter;
import app.download.common.common.DownloadError;

/**
 * Follows the fetch of one store filter (load names it): start, progress, cancel, error, and the
 * unpacked config and filter files on completion. The fetch's time and page go to the stats.
 */
public abstract class AdSlot {
    private Analytics analytics;
    private long startTime;

    public void load(Analytics analytics) {
        this.analytics = analytics;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    /** The filter's position in the store's list, -1 before load. */
    public int getPosition() {
        return analytics == null ? -1 : analytics.path;
    }

    public void recordStartTime(long time) {
        startTime = time;
    }

    public void reportPage(String page) {
        StatsReporter.logEventWithValue(page, "filter_download", analytics == null ? null : String.valueOf(analytics.id));
    }

    public abstract void onStart(DownloadError error);

    public abstract void onProgress(int progress);

    public abstract void onCancel();

    /** Logs the failure with the time the fetch took. */
    public void onError(DownloadError error) {
        long took = startTime == 0 ? 0 : System.currentTimeMillis() - startTime;
        StatsReporter.logEventWithValue("filter_download", "error",
                (error == null ? "" : error.getCode() + " " + error.getMessage()) + " after " + took + " ms");
    }

    public abstract void onComplete(File configFile, File filterFile);
}
