/*
 * The downloader built on Android's DownloadManager. enqueue writes into the app's download
 * directory and, on first use, registers one receiver for completion broadcasts. The receiver
 * looks up the finished id and reports the local path through dispatchComplete when the status is
 * successful, or the reason code through dispatchFailed otherwise.
 */
package app.download.helper;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/** The downloader on the system DownloadManager; tells its reporters when a download ends. */
public class SystemDownloader extends AbstractRequest {
    /**
     * Read and set under the instance lock in registerReceiver, so enqueue calls running at the
     * same time register only one receiver.
     */
    private boolean receiverRegistered;

    @Override
    public String getNeptuneDownloadDir(Context context) {
        // When getExternalFilesDir returns null because external storage is unavailable, it falls
        // back to a Download folder in internal storage.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return (dir != null ? dir : new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS)).getAbsolutePath();
    }

    @Override
    public long enqueue(Context context, String url, String fileName, String traceId,
                        boolean requireCharging, boolean allowMetered) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setDestinationUri(Uri.fromFile(new File(getNeptuneDownloadDir(context), fileName)))
                .setAllowedOverMetered(allowMetered);
        // setRequiresCharging exists only from API 24 (N); on older systems the charging flag is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            request.setRequiresCharging(requireCharging);
        }
        if (traceId != null) {
            request.setDescription(traceId);
        }
        // The receiver is registered before enqueue, so even a quick download's broadcast is
        // caught. It uses the application context, so it is not tied to an activity.
        registerReceiver(context.getApplicationContext());
        return manager(context).enqueue(request);
    }

    @Override
    public int queryDownloadStatus(Context context, long downloadId) {
        // When no row matches, for example after cancel removed the id, the method returns
        // statusFailed, so callers treat it as a failure.
        try (Cursor cursor = manager(context).query(new DownloadManager.Query().setFilterById(downloadId))) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        }
        return statusFailed();
    }

    @Override
    public void cancel(Context context, long downloadId) {
        manager(context).remove(downloadId);
    }

    @Override
    public int statusFailed() {
        return DownloadManager.STATUS_FAILED;
    }

    @Override
    public int statusFinish() {
        return DownloadManager.STATUS_SUCCESSFUL;
    }

    @Override
    public boolean isDownloading(int status) {
        // Paused counts as still running, for example while it waits for a network or for
        // charging. Only successful and failed are final.
        return status == DownloadManager.STATUS_PENDING
                || status == DownloadManager.STATUS_RUNNING
                || status == DownloadManager.STATUS_PAUSED;
    }

    private synchronized void registerReceiver(Context context) {
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The id is -1 when the extra is missing; then no row matches, and the broadcast
                // is reported as failed with a null reason.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                try (Cursor cursor = manager(c).query(new DownloadManager.Query().setFilterById(id))) {
                    if (cursor != null && cursor.moveToFirst()
                            && cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == statusFinish()) {
                        dispatchComplete(id, Uri.parse(cursor.getString(
                                cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))).getPath());
                    } else {
                        // The reason is DownloadManager's numeric reason code as text, or null
                        // when the row is gone.
                        dispatchFailed(id, cursor != null && cursor.moveToFirst()
                                ? String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON)))
                                : null);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From API 33 the overload that takes flags is used, and the receiver is marked exported
        // so the download provider's broadcast can reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    private static DownloadManager manager(Context context) {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
