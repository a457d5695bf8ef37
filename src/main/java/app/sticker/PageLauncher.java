/*
 * Gets a remote page's address off the main thread and hands it to the config's callback,
 * optionally behind a progress dialog. launch shows the dialog, then queues a job that takes the
 * cached address or calls fetch up to maxRetries times. The result is posted to the main thread,
 * where finish closes the dialog and calls either the page callback or the error handler. The
 * cached address is shared by every launch whose config asks for the cache.
 */
package app.sticker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.feed.core.launch.page.PageConfig;
import app.net.hosts.UrlConfig;
import lib.prefs.base.PrefsReader;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Opens a remote page as its PageConfig says (see there). */
public final class PageLauncher {
    public static final Companion Companion = new Companion();

    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * A single thread, so launches run in turn and a later launch can find the address an earlier
     * one cached.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();
    private static volatile String cachedUrl;

    private PageLauncher() {
    }

    public static final class Companion {
        public void launch(FragmentActivity activity, PageConfig config) {
            ProgressDialog dialog = null;
            if (config.showLoading) {
                dialog = new ProgressDialog(activity);
                dialog.setCancelable(config.cancelable);
                if (config.custom != null) config.custom.customize(dialog);
                dialog.show();
            }
            final ProgressDialog loading = dialog;
            Handler main = new Handler(Looper.getMainLooper());
            IO.execute(() -> {
                String url = config.cache ? cachedUrl : null;
                Exception error = null;
                // Stops at the first successful parse; a cached address skips the loop. With
                // maxRetries 0 and no cached address, nothing is fetched and the error handler
                // gets a null error.
                for (int i = 0; url == null && i < config.maxRetries; i++) {
                    try {
                        url = config.parser.parse(fetch());
                        if (config.cache) cachedUrl = url;
                    } catch (Exception e) {
                        error = e;
                    }
                }
                final String page = url;
                final Exception failure = error;
                main.post(() -> finish(activity, config, loading, page, failure));
            });
        }

        private static void finish(Activity activity, PageConfig config, ProgressDialog loading, String url, Exception error) {
            // A dialog that was shown but is no longer showing, for example one the user
            // cancelled, drops the result: neither callback runs.
            boolean cancelled = loading != null && !loading.isShowing();
            if (loading != null && loading.isShowing()) loading.dismiss();
            if (cancelled || activity.isFinishing()) return;
            if (url != null) {
                config.callback.onPage(activity, config.title, url);
            } else if (config.errorHandler != null) {
                config.errorHandler.onError(activity, error);
            }
        }

        private static String fetch() throws IOException {
            String url = UrlConfig.getFeedHost() + PrefsReader.getString("camera_common_host.prop", "path.feed.entry", "camera/api/home/entry");
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                // A non-2xx status or a missing body becomes an IOException, which launch counts
                // as one failed try.
                if (!response.isSuccessful() || response.body() == null) throw new IOException("HTTP " + response.code());
                return response.body().string();
            }
        }
    }
}
