/*
 * Posts each request as a JSON body on one background thread, so requests go out one at a time in
 * the order they were submitted. The outcome comes back through the main-thread handler. The
 * response body is ignored: only whether the post threw decides success.
 */
package app.iap.request;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.net.hosts.UrlConfig;
import app.net.util.ApiException;
import app.net.util.HttpRequest;
import kotlin.Unit;

/**
 * Sends the H5 page's requests to the page's host (UrlConfig.getHomeUrl) off the main thread;
 * the callback hears on the main thread whether the server took it, unless the page has gone.
 */
public final class RequestDispatcher {
    public static final RequestDispatcher INSTANCE = new RequestDispatcher();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    private RequestDispatcher() {
    }

    public void load(Activity activity, AbstractRequest request, app.iap.nav.AbstractRequest callback) {
        // The URL is built on the calling thread, at the moment load is called.
        String url = UrlConfig.getHomeUrl() + request.path;
        worker.execute(() -> {
            boolean ok;
            try {
                HttpRequest.post(url, (org.json.JSONObject body) -> {
                    try {
                        request.fill(body);
                    } catch (org.json.JSONException e) {
                        // Wrapped so that a body that cannot be built is caught below as a
                        // failure, just like an ApiException.
                        throw new IllegalArgumentException(e);
                    }
                    return Unit.INSTANCE;
                }, data -> data);
                ok = true;
            } catch (ApiException | IllegalArgumentException e) {
                ok = false;
            }
            boolean taken = ok;
            // A finishing activity gets neither callback. Any exception other than the two caught
            // ones ends the task before this point, and no callback runs at all.
            main.post(() -> {
                if (activity.isFinishing()) return;
                if (taken) callback.onSuccess();
                else callback.onFailure();
            });
        });
    }
}
