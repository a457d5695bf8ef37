/*
 * Base of the module's downloaders. Subclasses queue files and query their status on their own
 * backend, then call dispatchComplete or dispatchFailed when a download ends. That call passes the
 * result to each listener added with addReporter.
 */
package app.download.helper;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A downloader: queues files, answers their status and tells its reporters how each ended. */
public abstract class AbstractRequest {
    /**
     * Copy-on-write, so reporters can be added or removed from another thread, or from inside a
     * callback, while a dispatch loop runs. Each loop sees the list as it was when it started.
     */
    private final List<CacheManager.DownloadListener> reporters = new CopyOnWriteArrayList<>();

    public abstract String getNeptuneDownloadDir(Context context);

    public abstract long enqueue(Context context, String url, String fileName, String traceId,
                                 boolean requireCharging, boolean allowMetered);

    public abstract int queryDownloadStatus(Context context, long downloadId);

    public abstract void cancel(Context context, long downloadId);

    /**
     * The status codes belong to the backend; callers compare the result of queryDownloadStatus
     * with statusFailed and statusFinish.
     */
    public abstract int statusFailed();

    public abstract int statusFinish();

    public abstract boolean isDownloading(int status);

    /**
     * A hook that does nothing by default; subclasses may override it.
     */
    public void notifyStartDownloadPrepared(long downloadId, String url) {
    }

    public void addReporter(CacheManager.DownloadListener listener) {
        reporters.add(listener);
    }

    public void removeReporter(CacheManager.DownloadListener listener) {
        reporters.remove(listener);
    }

    protected void dispatchComplete(long downloadId, String path) {
        for (CacheManager.DownloadListener listener : reporters) {
            listener.onDownloadComplete(downloadId, path);
        }
    }

    protected void dispatchFailed(long downloadId, String reason) {
        for (CacheManager.DownloadListener listener : reporters) {
            listener.onDownloadFailed(downloadId, reason);
        }
    }
}
