/*
 * Relays download events for one store package to whatever listener its StickerDownloader holds at
 * that moment, clamping progress and reporting the outcome and elapsed time through
 * DownloadReporter. onStart stamps the start time that the error and success reports subtract
 * from. On success, the downloaded file goes to StickerDownloadHelper.downloadStore on a
 * background task, a StickerDownloadedReq is posted on the default EventBus, and the listener gets
 * progress 100 followed by onSuccess. For store type 1100000, that success path first waits for a
 * background deletion of the store's install directory. It then runs on the UI thread only if the
 * downloaded file still exists, and falls back to onError otherwise.
 */
package app.sticker.download;

import android.content.Context;

import bolts.Task;

import app.download.task.DownloadTask;
import app.sticker.module.core.content.StickerDownloadedReq;
import app.sticker.module.core.content.data.Store.StoreBean;
import app.sticker.module.core.content.data.util.BaseFragment;
import app.sticker.module.core.content.data.util.DownloadReporter;
import app.sticker.module.core.content.data.util.StickerDownloadHelper;
import app.sticker.module.core.content.downloader.DownloadListener;

import org.greenrobot.eventbus.EventBus;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;

public final class StickerDownloadCallback implements DownloadListener {

    public final StickerDownloader downloader;

    public final StoreBean storeBean;

    public final Context context;

    public final String source;

    /**
     * Milliseconds set in onStart. It stays 0 until then, so an error or success that arrives
     * before onStart reports the current epoch time as its duration.
     */
    public long startTime;

    public final long getStartTime() {
        return this.startTime;
    }

    /**
     * The listener is not captured here. Each event asks downloader.getListener() afresh, so a
     * later download call or clearListener on the same downloader redirects or drops this
     * package's events.
     */
    public StickerDownloadCallback(StickerDownloader downloader, StoreBean storeBean, Context context, String source) {
        this.downloader = downloader;
        this.storeBean = storeBean;
        this.context = context;
        this.source = source;
    }

    @Override
    public void onProgress(int progress) {
        // Clamps progress into 0..100 before forwarding it: -5 becomes 0 and 130 becomes 100. A
        // null listener silently drops the update.
        if(progress < 0) {
            DownloadListener listener = downloader.getListener();
            if (listener != null) {
                listener.onProgress(0);
            }
        }
        else if(progress > 100) {
            DownloadListener listener = downloader.getListener();
            if (listener != null) {
                listener.onProgress(100);
            }
        }
        else {
            DownloadListener listener = downloader.getListener();
            if (listener != null) {
                listener.onProgress(progress);
            }
        }

    }

    @Override
    public void onError(DownloadTask task) {
        DownloadReporter downloadReporter = DownloadReporter.INSTANCE;
        // Reports status "err" with the millis elapsed since onStart, the source tag given at
        // construction and the store id as a string.
        DownloadReporter.report(context, storeBean.getType(), storeBean.getUrl(), System.currentTimeMillis() - startTime, "err", source, String.valueOf(storeBean.getId()));
        DownloadListener listener = downloader.getListener();
        if (listener != null) {
            listener.onError(task);
        }
    }

    @Override
    public void onSuccess(final DownloadTask task) {

        // The Kotlin Ref holder lets the lambdas below read the target path, which is read once
        // here.
        final Ref.ObjectRef<String> filePath = new Ref.ObjectRef<>();
        filePath.element = task.getTargetFilePath();

        // Type 1100000 gets a background file step first; the result is checked on the UI thread.
        if(storeBean.getType() == 1100000) {
            // deleteFile (of the package's older installed copy; the fresh download itself made
            // this type always fail) runs off the UI thread. continueWith then runs on the UI
            // thread even if this step failed, so the existence check decides the outcome.
            Task.callInBackground(() -> {
                BaseFragment fileUtil = BaseFragment.INSTANCE;
                fileUtil.deleteFile(StickerDownloadHelper.installDir(context, storeBean.getType(), "store-" + storeBean.getId()).getPath());
                return Unit.INSTANCE;
            }).continueWith(task_ -> {
                // Resolves the target path through BaseFragment before testing it, so the branch
                // depends only on the file and never on task_.
                String fileTemp = BaseFragment.INSTANCE.getFile(filePath.element).getAbsolutePath();
                if(BaseFragment.INSTANCE.exists(fileTemp)) {
                    // Fire-and-forget: the helper work is not awaited, so the report, event and
                    // listener calls below may happen before it finishes.
                    Task.callInBackground(() -> {
                        StickerDownloadHelper helper = StickerDownloadHelper.INSTANCE;
                        helper.downloadStore(context, filePath.element, storeBean);
                        return Unit.INSTANCE;
                    });

                    DownloadReporter reporter = DownloadReporter.INSTANCE;
                    DownloadReporter.report(context, storeBean.getType(), storeBean.getUrl(), (System.currentTimeMillis() - getStartTime()), "200", source, String.valueOf(storeBean.getId()));
                    EventBus.getDefault().post(new StickerDownloadedReq(storeBean.getType(), storeBean.getName(), storeBean.getUrl(), filePath.element));
                    DownloadListener listener = downloader.getListener();
                    if (listener != null) {
                        listener.onProgress(100);
                    }

                    // The listener is fetched again, so if the onProgress(100) handler called
                    // clearListener or started another download, onSuccess goes to the new
                    // listener or nowhere.
                    listener = downloader.getListener();
                    if (listener != null) {
                        listener.onSuccess(task);
                    }
                }
                else {
                    // A missing file is treated as a failed download: this reports "err" and
                    // forwards onError with the same task.
                    onError(task);
                }
                return null;
            }, Task.UI_THREAD_EXECUTOR);

        }
        else {
            // Other types skip the deletion step and run this sequence on whatever thread
            // delivered onSuccess.
            Task.callInBackground(() -> {
                StickerDownloadHelper helper = StickerDownloadHelper.INSTANCE;
                helper.downloadStore(context, filePath.element, storeBean);
                return Unit.INSTANCE;
            });

            DownloadReporter reporter = DownloadReporter.INSTANCE;
            DownloadReporter.report(context, storeBean.getType(), storeBean.getUrl(), (System.currentTimeMillis() - startTime), "200", source, String.valueOf(storeBean.getId()));
            EventBus.getDefault().post(new StickerDownloadedReq(storeBean.getType(), storeBean.getName(), storeBean.getUrl(), filePath.element));
            DownloadListener listener = downloader.getListener();
            if (listener != null) {
                listener.onProgress(100);
            }
            listener = downloader.getListener();
            if (listener != null) {
                listener.onSuccess(task);
            }
        }
    }

    @Override
    public void onStart(DownloadTask task) {
        DownloadListener listener = downloader.getListener();
        if (listener != null) {
            listener.onStart(task);
        }
        // The start time is recorded after the listener's onStart returns, so time spent in that
        // handler is left out of the reported durations.
        this.startTime = System.currentTimeMillis();
    }

}
