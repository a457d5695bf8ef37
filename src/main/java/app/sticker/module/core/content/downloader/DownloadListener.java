package app.sticker.module.core.content.downloader;

import app.download.task.DownloadTask;

/** What a material download tells: start, progress 0..100, then success or error. */
public interface DownloadListener {
    void onStart(DownloadTask task);

    void onProgress(int progress);

    void onSuccess(DownloadTask task);

    void onError(DownloadTask task);
}
