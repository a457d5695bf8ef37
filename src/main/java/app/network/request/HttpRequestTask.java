/*
 * Sends one HTTP request through OkHttp using the settings a Builder collects, and delivers the
 * response text to a listener on the main thread. createParams must run first, because execute and
 * the client's interceptor both read the params field it sets. The interceptor runs each
 * RequestInterceptor in params over the outgoing request, hands each one the response, and then
 * clears the list. execute checks connectivity, queues the call, sends failures or decoded text to
 * the callback, and reports an event when a reporter exists. It also records the call in a static
 * map keyed by URL path.
 */
package app.network.request;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import base.common.core.page.NetworkUtils;
import app.network.core.request.api.CacheManager;
import app.network.core.request.api.Converter;
import app.network.core.request.api.RequestData;
import app.network.core.request.api.RequestInterceptor;
import app.network.core.request.api.RequestListener;
import app.network.core.stats.EventReporter;
import guard.runtime.system.text.StringDecoder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Request task whose body type is an OkHttp RequestBody. One instance holds one client and one
 * params object, so each execute uses whatever the Builder last set.
 */
public class HttpRequestTask extends AbstractRequest<okhttp3.RequestBody> {
    /**
     * Fallback charset for decoding a response whose content type names no charset. It is resolved
     * once, in the constructor.
     */
    public final Charset charset;
    /**
     * Shared by all instances, this maps a URL path to the most recent Call sent to it. Weak
     * references let finished calls be collected. The map stays null until ensureLatestCalls runs.
     */
    public static HashMap<String, WeakReference<Call>> latestCalls;

    public OkHttpClient client;
    /**
     * Set by createParams and null before that; while it is null, the interceptor passes requests
     * through unchanged.
     */
    public CacheManager<okhttp3.RequestBody> params;
    /**
     * Main-thread handler, created on first need, that moves listener calls off OkHttp's worker
     * threads.
     */
    public Handler handler;
    public Context context;
    /**
     * Gates timeout retries in the interceptor, and onResponse resets it to zero. The loop runs
     * only while the value before incrementing is below one, so from zero it allows a single pass.
     */
    public AtomicInteger retryCount = new AtomicInteger(0);

    static {
        // Runs the decoder once when the class loads, before any instance uses it.
        StringDecoder.decode("");
    }

    /**
     * Keeps the application context rather than the one passed in, so the task outlives no
     * activity. The client uses a 10 second connect timeout, 30 second read and write timeouts,
     * the Analytics Dns, and one application interceptor.
     */
    public HttpRequestTask(Context context) {
        this.charset = Charset.forName(StringDecoder.decode(""));
        this.context = context.getApplicationContext();
        client = new OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .dns(new Analytics())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // With no params or no interceptor list, the request goes out untouched.
                        if (params == null || params.interceptors == null) {
                            return chain.proceed(request);
                        }
                        try {
                            // Any interceptor may replace the request, and a null return keeps the
                            // current one. Later interceptors therefore see what earlier ones
                            // produced.
                            for (RequestInterceptor interceptor : params.interceptors) {
                                Request tmpRequest = (Request) interceptor.process(request);
                                if (tmpRequest != null) {
                                    request = tmpRequest;
                                }
                            }
                            final Response result = chain.proceed(request);
                            // Interceptors see the response in the same order in which they
                            // rewrote the request. The list is then cleared so they do not run
                            // again on the next execute with these params.
                            for (RequestInterceptor interceptor : params.interceptors) {
                                interceptor.handle(result);
                            }
                            params.interceptors.clear();
                            return result;
                        } catch (SocketTimeoutException tex) {
                            // Retry after a timeout while the shared retry counter allows it
                            while (retryCount.getAndAdd(1) < 1) {
                                try {
                                    final Response result = chain.proceed(request);
                                    for (RequestInterceptor interceptor : params.interceptors) {
                                        interceptor.handle(result);
                                    }
                                    params.interceptors.clear();
                                    return result;
                                } catch (SocketTimeoutException tex1) {
                                    // Another timeout returns to the loop test, which fails once
                                    // the counter has reached one.
                                    continue;
                                } catch (Exception ex) {
                                    return chain.proceed(request);
                                }
                            }
                            return chain.proceed(request);
                        } catch (Exception ex) {
                            // Failures other than a timeout, including exceptions thrown by an
                            // interceptor, fall back to a plain proceed with the request as built
                            // so far.
                            return chain.proceed(request);
                        }
                    }
                })
                .build();
    }

    /**
     * Double-checked lazy creation of the shared map; the unsynchronized outer check spares later
     * calls the lock.
     */
    public static void ensureLatestCalls() {
        if (latestCalls == null) {
            synchronized (HttpRequestTask.class) {
                if (latestCalls == null) {
                    latestCalls = new HashMap<>();
                }
            }
        }
    }

    /**
     * Static accessor that the anonymous callback uses to read the instance charset.
     */
    public static Charset getCharset(HttpRequestTask task) {
        return task.charset;
    }

    @Override
    public void execute() {
        // Without a network the call is never sent. Interceptors get a null response, the listener
        // gets code -4114 followed by onFinish, and nothing is recorded in latestCalls.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (EventReporter.get() != null) {
                Bundle bundle = new Bundle();
                String path = params.url;
                bundle.putString(StringDecoder.decode(""), path);
                bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                EventReporter.get().report(67244149, bundle);
            }

            if (params.interceptors != null) {
                for (RequestInterceptor interceptor : params.interceptors) {
                    try {
                        // Errors from interceptors are swallowed so that each remaining
                        // interceptor still runs and the listener is still notified.
                        interceptor.handle(null);
                    } catch (Exception ex) {
                    }
                }
                params.interceptors.clear();
            }
            if (params.callback != null) {
                params.callback.onError(-4114, StringDecoder.decode(""));
                params.callback.onFinish();
            }
            return;
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(params.url);
        // Method 17 sends params.body as a POST and 34 sends a GET. Any other value leaves
        // OkHttp's default, GET.
        switch (params.method) {
            case 17:
                builder.post(params.body);
                break;
            case 34:
                builder.get();
                break;
        }
        // onStart fires on the calling thread, before the call is queued.
        if (params.callback != null) {
            params.callback.onStart();
        }
        Call call = client.newCall(builder.build());
        call.enqueue(new Callback() {
            // Carries the decoded text from the worker thread to the posted runnable.
            String responseText = null;

            @Override
            public void onFailure(Call call, final IOException e) {

                // OkHttp runs callbacks on its own threads, so the listener call is posted to the
                // main looper unless it is already running there.
                if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                    if (handler == null) handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (params.callback != null) {
                                params.callback.onError(-4113, e.getMessage());
                                params.callback.onFinish();
                            }
                        }
                    });
                } else {
                    if (params.callback != null) {
                        params.callback.onError(-4113, e.getMessage());
                        params.callback.onFinish();
                    }
                }

                // A failure report puts the exception message in the second bundle entry. The
                // no-network and success reports put a fixed decoded string there instead.
                if (EventReporter.get() != null) {
                    Bundle bundle = new Bundle();
                    String path = params.url;
                    bundle.putString(StringDecoder.decode(""), path);
                    String error = e.getMessage();
                    bundle.putString(StringDecoder.decode(""), error);
                    EventReporter.get().report(67244149, bundle);
                }
            }

            @Override
            public void onResponse(Call call, final Response response) {
                retryCount.set(0);
                ResponseBody body = response.body();
                // The charset comes from the response content type, with the task charset as the
                // default, and a failure to resolve it keeps the default. A "text/html;
                // charset=ISO-8859-1" body decodes as ISO-8859-1, while a body with no content
                // type uses the task charset.
                MediaType xType = body.contentType();
                Charset xCharset = getCharset(HttpRequestTask.this);
                if (xType != null) {
                    try {
                        xCharset = xType.charset(getCharset(HttpRequestTask.this));
                    } catch (Exception ex) {
                    }
                }
                try {
                    // A non-2xx status becomes an IOException with a message such as "HTTP 404".
                    // It then takes the same path as a read failure, and the listener gets -4113.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    responseText = new String(body.bytes(), xCharset.name());
                } catch (final Exception exi) {
                    // This branch posts to the main looper even when it is already on it. It
                    // returns before the success delivery and before the event report.
                    if (handler == null) handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (params.callback != null) {
                                params.callback.onError(-4113, exi.getMessage());
                                params.callback.onFinish();
                            }
                        }
                    });
                    return;
                }
                if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                    if (handler == null) handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (params.callback != null) {
                                try {
                                    // Without a converter the raw text is passed on. A
                                    // RequestException from the converter becomes onError with its
                                    // own code and message, and onFinish follows either way.
                                    if (params.converter == null) {
                                        params.callback.onSuccess(responseText);
                                    } else {
                                        params.callback.onSuccess(params.converter.convert(false, responseText));
                                    }
                                } catch (RequestException exi) {
                                    params.callback.onError(exi.getCode(), exi.getMessage());
                                }
                                params.callback.onFinish();
                            }
                        }
                    });
                } else {
                    // The same delivery runs directly when the response arrives on the main
                    // thread.
                    if (params.callback != null) {
                        try {
                            if (params.converter == null) {
                                params.callback.onSuccess(responseText);
                            } else {
                                params.callback.onSuccess(params.converter.convert(false, responseText));
                            }
                        } catch (RequestException exi) {
                            params.callback.onError(exi.getCode(), exi.getMessage());
                        }
                        params.callback.onFinish();
                    }
                }
                if (EventReporter.get() != null) {
                    Bundle bundle = new Bundle();
                    String path = params.url;
                    bundle.putString(StringDecoder.decode(""), path);
                    bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                    EventReporter.get().report(67244149, bundle);
                }
            }
        });
        // The map entry is written right after enqueue on the calling thread, whenever the
        // response comes. A later call to the same path replaces the entry.
        ensureLatestCalls();
        // Remember the latest call for each URL path
        Uri nUri = Uri.parse(params.url);
        if (nUri.getPath() != null) {
            latestCalls.put(nUri.getPath(), new WeakReference<Call>(call));
        }
    }

    @Override
    public CacheManager<okhttp3.RequestBody> createParams() {
        // The Builder wraps this task as its RequestData and is kept in params, so execute and the
        // interceptor see what the caller sets.
        params = new Builder(this);
        return params;
    }

    /**
     * Fluent setters over CacheManager's fields. Each overridden CacheManager method delegates to
     * the typed setter and returns the same instance, so chains through either API fill one params
     * object.
     */
    public static class Builder extends CacheManager {
        public Builder(RequestData requestData) {
            super(requestData);
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        @Override
        public CacheManager method(int method) {
            setMethod(method);
            return this;
        }

        public Builder setBody(RequestBody body) {
            this.body = body;
            return this;
        }

        @Override
        public CacheManager body(Object o) {
            // The cast is unchecked, so an argument that is not a RequestBody throws
            // ClassCastException.
            setBody((RequestBody) o);
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        @Override
        public CacheManager url(String url) {
            setUrl(url);
            return this;
        }

        @Override
        public CacheManager converter(Converter converter) {
            this.converter = converter;
            return this;
        }

        @Override
        public CacheManager callback(RequestListener requestListener) {
            setCallback(requestListener);
            return this;
        }

        public Builder setCallback(RequestListener callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public CacheManager addInterceptor(RequestInterceptor interceptor) {
            // A null interceptor is ignored, and the list is only created on the first add. This
            // is why every reader checks interceptors for null.
            if (interceptor == null) {
                return this;
            }
            if (interceptors == null) {
                interceptors = new ArrayList<>();
            }
            interceptors.add(interceptor);
            return this;
        }

        @Override
        public RequestData build() {
            // Returns the RequestData given to the constructor rather than the builder, so a chain
            // ends at the task that will run it.
            return requestData;
        }
    }
}
