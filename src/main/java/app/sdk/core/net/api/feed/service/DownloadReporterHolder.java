/*
 * Sends each request as one POST through a shared OkHttp client and retries on network failure.
 * The final result is posted to the main thread, since OkHttp calls back on its own threads.
 */
package app.sdk.core.net.api.feed.service;

import android.os.Handler;
import android.os.Looper;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.sdk.core.net.util.AppConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Posts page requests with OkHttp and hands each answer to its callback on the main thread. */
public final class DownloadReporterHolder {
    /**
     * Built on the first get(), after which the same instance is returned, so all callers share
     * one client.
     */
    public static final Supplier<DownloadReporterHolder> instance = Suppliers.memoize(DownloadReporterHolder::new);

    public interface Callback {
        void onResult(AppConfig.HttpResult result);
    }

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Handler main = new Handler(Looper.getMainLooper());

    private DownloadReporterHolder() {
    }

    /** Posts params to url, trying again up to retries times when no answer comes. */
    public void request(String url, String params, Callback callback, int retries) {
        // When start(url) returns false, nothing is sent and the callback is never called.
        if (!AppConfig.getInstance().start(url)) return;
        // A body starting with { goes as JSON, anything else as form data: "page=1" is sent
        // form-encoded.
        MediaType type = MediaType.get(params.startsWith("{")
                ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded");
        Request request = new Request.Builder().url(url).post(RequestBody.create(params, type)).build();
        send(request, callback, retries);
    }

    private void send(Request request, Callback callback, int retries) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only I/O failures retry, each time with the same request: retries 2 allows three
                // attempts in all. The last failure reports code -1, no body and the error text.
                if (retries > 0) {
                    send(request, callback, retries - 1);
                } else {
                    main.post(() -> callback.onResult(new AppConfig.HttpResult(-1, null, e.toString())));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                AppConfig.HttpResult result;
                // An HTTP error status counts as an answer and is not retried; try-with-resources
                // closes the response after the body is read.
                try (Response r = response) {
                    result = new AppConfig.HttpResult(r.code(), r.body() == null ? null : r.body().bytes(), r.message());
                } catch (IOException e) {
                    // A body that cannot be read keeps the status code, with a null body.
                    result = new AppConfig.HttpResult(response.code(), null, e.toString());
                }
                AppConfig.HttpResult answer = result;
                main.post(() -> callback.onResult(answer));
            }
        });
    }
}
