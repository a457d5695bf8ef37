/*
 * Starts sticker and store downloads through a new Downloader for each call, and keeps one shared
 * listener field that receives every start, progress, error and success event. Each download call
 * overwrites that field, so events from earlier downloads that are still running reach the newest
 * listener, and clearListener silences them all. Single stickers are handled by an anonymous
 * listener that mirrors StickerDownloadCallback, while store packages use StickerDownloadCallback
 * itself. The IfNeeded variants check a cached setting first and skip the download when it answers
 * true.
 */
package app.sticker.download;

import android.content.Context;

import bolts.Task;

import app.download.task.DownloadTask;
import app.sticker.module.core.content.StickerDownloadedReq;
import app.sticker.module.core.content.data.Sticker.Data.StickerInfo;
import app.sticker.module.core.content.data.Store.StoreBean;
import app.sticker.module.core.content.data.util.CacheManager;
import app.sticker.module.core.content.data.util.DownloadReporter;
import app.sticker.module.core.content.data.util.StickerDownloadHelper;
import app.sticker.module.core.content.downloader.DownloadListener;
import app.sticker.module.core.content.downloader.Downloader;

import org.greenrobot.eventbus.EventBus;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;

public final class StickerDownloader {

    /**
     * Read only at event time through getListener(), never captured per download.
     */
    public DownloadListener listener;

    public final void downloadSticker(final Context context, final StickerInfo stickerInfo, final String source, final DownloadListener listener) {
        this.listener = listener;
        // A fresh Downloader is made for each request, and this object keeps no reference to it.
        final Downloader downloader = new Downloader(context);

        // Passes the url, id and type to the downloader. The anonymous listener below closes over
        // context, stickerInfo and source.
        downloader.download(stickerInfo.getUrl(), stickerInfo.getId(), stickerInfo.getType(), new DownloadListener() {
            // Start millis for this download, set in onStart. It stays 0 until then, which makes
            // an early error's duration the whole epoch time.
            public long startTime;

            @Override
            public void onProgress(int progress) {
                // Same clamping as the store callback: progress outside 0..100 is pinned to the
                // nearer end.
                if(progress < 0) {
                    DownloadListener listener = StickerDownloader.this.getListener();
                    if (listener != null) {
                        listener.onProgress(0);
                    }
                } else if(progress > 100) {
                    DownloadListener listener = StickerDownloader.this.getListener();
                    if (listener != null) {
                        listener.onProgress(100);
                    }
                }
                else {
                    DownloadListener listener = StickerDownloader.this.getListener();
                    if (listener != null) {
                        listener.onProgress(progress);
                    }
                }
            }

            @Override
            public void onError(DownloadTask task) {
                DownloadReporter downloadReporter = DownloadReporter.INSTANCE;
                // For stickers, the url slot of the report carries the sticker id and the last
                // field is the version, whereas store reports send the url and the store id.
                DownloadReporter.report(context, stickerInfo.getType(), stickerInfo.getId(), (System.currentTimeMillis() - startTime), "err", source, String.valueOf(stickerInfo.getVersion()));
                DownloadListener listener = StickerDownloader.this.getListener();
                if (listener != null) {
                    listener.onError(task);
                }
            }

            @Override
            public void onSuccess(final DownloadTask task) {
                final Ref.ObjectRef<String> filePath = new Ref.ObjectRef<>();
                filePath.element = task.getTargetFilePath();

                // Hands the downloaded file to StickerDownloadHelper.downloadSticker without
                // waiting, so success is announced before that work completes.
                Task.callInBackground(() -> {
                    StickerDownloadHelper helper = StickerDownloadHelper.INSTANCE;
                    helper.downloadSticker(context, filePath.element, stickerInfo);
                    return Unit.INSTANCE;
                });

                DownloadReporter downloadReporter = DownloadReporter.INSTANCE;
                DownloadReporter.report(context, stickerInfo.getType(), stickerInfo.getId(), (System.currentTimeMillis() - startTime), "200", source, String.valueOf(stickerInfo.getVersion()));
                // The event carries the file name where the store path sends the store name, and
                // the sticker id where it sends the url.
                EventBus.getDefault().post(new StickerDownloadedReq(stickerInfo.getType(), stickerInfo.getFileName(), stickerInfo.getId(), filePath.element));
                DownloadListener listener = StickerDownloader.this.getListener();
                if (listener != null) {
                    listener.onProgress(100);
                }

                // Re-read, so a listener cleared or replaced inside onProgress(100) decides who
                // receives onSuccess.
                listener = StickerDownloader.this.getListener();
                if (listener != null) {
                    listener.onSuccess(task);
                }

            }

            @Override
            public void onStart(DownloadTask task) {
                DownloadListener listener = StickerDownloader.this.getListener();
                if (listener != null) {
                    listener.onStart(task);
                }
                // Set after the listener's onStart returns, so the reported durations leave out
                // the time spent in that handler.
                startTime = System.currentTimeMillis();
            }

        });
    }

    public final DownloadListener getListener() {
        return this.listener;
    }

    public final void downloadStoreIfNeeded(Context context, StoreBean storeBean, String source, DownloadListener listener) {

        // Returns without starting anything when the "download_page" setting check answers true.
        // The download runs only when it answers false.
        if (CacheManager.Settings.getInstance().isAllowed(context, "download_page")) return;

        downloadStore(context, storeBean, source, listener);
    }

    public final void downloadStore(Context context, StoreBean storeBean, String source, DownloadListener listener) {

        this.listener = listener;
        Downloader downloader = new Downloader(context);
        // The store url is passed both as the url and in the id position. StickerDownloadCallback
        // takes this downloader so it can look up the current listener on each event.
        downloader.download(storeBean.getUrl(), storeBean.getUrl(), storeBean.getType(), new StickerDownloadCallback(this, storeBean, context, source));

    }

    public final void downloadStickerIfNeeded(final Context context, final StickerInfo stickerInfo, final String source, final DownloadListener listener) {

        // Same gate as downloadStoreIfNeeded: a true answer skips the sticker download.
        if (CacheManager.Settings.getInstance().isAllowed(context, "download_page")) {
            return;
        }
        else {
            downloadSticker(context, stickerInfo, source, listener);
        }
    }

    public final void clearListener() {
        // Events from downloads still in flight keep arriving but find no listener and are
        // dropped. Reporting, EventBus posts and the background helper work still happen.
        this.listener = null;
    }

}
