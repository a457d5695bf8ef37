/*
 * Downloads a file for a listener. download builds the target path from type, key and URL, then
 * posts onStart to the main thread before queuing the work. Because onStart is posted first, it
 * reaches the listener before any progress. fetch runs on a shared pool and streams into a ".part"
 * file, then renames it to the target. Each listener call is posted through the main-looper
 * Handler.
 */
package app.sticker.module.core.content.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.download.task.DownloadTask;

/**
 * Downloads a material file to files/materials/TYPE/KEY-hash on a background thread; the listener
 * hears start, progress and the end on the main thread.
 */
public final class Downloader {
    /**
     * Static, so it is shared by every Downloader: at most two downloads run at once and the rest
     * wait in the queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public Downloader(Context context) {
        // Keeps the application context, so queued work does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public void download(String url, String key, int type, DownloadListener listener) {
        File dir = new File(context.getFilesDir(), "materials/" + type);
        String name = key == null ? "" : key.replaceAll("[^A-Za-z0-9._-]", "_");
        // For example, key "sun/1" becomes "sun_1-" plus the hex hash of the URL. The same key
        // with a different URL gets a different file. A null URL hashes the string "null".
        File target = new File(dir, name + "-" + Integer.toHexString(String.valueOf(url).hashCode()));
        DownloadTask task = new DownloadTask(url, key, type, target.getAbsolutePath());
        main.post(() -> listener.onStart(task));
        EXECUTOR.execute(() -> {
            try {
                fetch(task, dir, target, listener);
                main.post(() -> listener.onSuccess(task));
            } catch (IOException | RuntimeException e) {
                task.setError(e);
                target.delete();
                main.post(() -> listener.onError(task));
            }
        });
    }

    private void fetch(DownloadTask task, File dir, File target, DownloadListener listener) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("can't make " + dir);
        HttpURLConnection connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(20_000);
            int code = connection.getResponseCode();
            // Any code other than 200 fails, including 204 and 206.
            if (code != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + code + " for " + task.getUrl());
            // Returns -1 when the server sends no length; progress is then -1, and no progress is
            // posted.
            long total = connection.getContentLengthLong();
            File part = new File(target.getPath() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                long done = 0;
                int last = -1;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    // For example, with total 20000, after 8192 bytes the progress is 40.
                    int progress = total > 0 ? (int) (done * 100 / total) : -1;
                    // Posts only when the percentage changes, so a download posts at most 101
                    // progress updates.
                    if (progress != last && progress >= 0) {
                        last = progress;
                        final int value = progress;
                        main.post(() -> listener.onProgress(value));
                    }
                }
            }
            // The target appears only after the full copy, never half-written.
            if (!part.renameTo(target)) throw new IOException("can't write " + target);
        } finally {
            // Runs on success and failure alike, releasing the connection.
            connection.disconnect();
        }
    }
}
