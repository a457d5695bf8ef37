package app.network.core.request.api;

/** Hears a request start, succeed or fail, and finish. */
public interface RequestListener {
    void onStart();

    void onSuccess(Object result);

    void onError(int code, String message);

    void onFinish();
}
