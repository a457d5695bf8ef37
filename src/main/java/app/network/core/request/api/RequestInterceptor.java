package app.network.core.request.api;

/** Sees a request before it goes (may hand back a changed one) and its response after. */
public interface RequestInterceptor {
    Object process(okhttp3.Request request);

    void handle(okhttp3.Response response);
}
