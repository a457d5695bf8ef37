package app.iap.nav;

/** How a request the H5 page asked for went. */
public interface AbstractRequest {
    void onSuccess();

    void onFailure();
}
