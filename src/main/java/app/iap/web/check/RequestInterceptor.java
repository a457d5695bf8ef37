package app.iap.web.check;

/** Asked by the H5 page's bridge before it sends a server request: false stops the request. */
public interface RequestInterceptor {
    boolean check();
}
