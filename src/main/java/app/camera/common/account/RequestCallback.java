package app.camera.common.account;

/** Steps of an account request: started, done either way, then its success or its error. */
public interface RequestCallback {
    void onStart();

    void onFinish();

    void onSuccess(String result);

    void onError(Integer code, String message);
}
