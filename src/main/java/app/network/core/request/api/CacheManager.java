/*
 * Abstract request builder: each setter takes one part of the request (method code, body, url,
 * converter, listener or interceptor) and returns a CacheManager so calls can chain, and build
 * returns a RequestData. requestData is fixed at construction; the other fields stay null or 0
 * until they are set.
 */
package app.network.core.request.api;

import java.util.List;

/** A request's parameters, set step by step; build() hands back the request. */
public abstract class CacheManager<T> {
    public final RequestData requestData;
    public int method;
    public T body;
    public String url;
    public Converter converter;
    public RequestListener callback;
    public List<RequestInterceptor> interceptors;

    public CacheManager(RequestData requestData) {
        this.requestData = requestData;
    }

    public abstract CacheManager method(int method);

    public abstract CacheManager body(Object body);

    public abstract CacheManager url(String url);

    public abstract CacheManager converter(Converter converter);

    public abstract CacheManager callback(RequestListener listener);

    public abstract CacheManager addInterceptor(RequestInterceptor interceptor);

    public abstract RequestData build();
}
