package app.iap.web.bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import app.iap.web.check.RequestInterceptor;
import app.iap.web.fragment.WebCallback;

/**
 * The H5 activity page's JS bridge (put on the page as {@link #NAME}): what the page asks for goes
 * to the listeners its fragment set. The page calls in on the bridge's thread; saving a picture
 * runs there, everything that shows something runs on the main thread.
 */
public final class ResultCallback {
    public static final ResultCallback INSTANCE = new ResultCallback();
    public static final String NAME = "h5Bridge";

    private final Handler main = new Handler(Looper.getMainLooper());
    private RequestInterceptor interceptor;
    private WebCallback prompt;
    private WebEventListener callback;
    private WebActionListener actionCallback;

    private ResultCallback() {
    }

    public void onReceive(RequestInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void onPrompt(WebCallback prompt) {
        this.prompt = prompt;
    }

    public void setCallback(WebEventListener callback) {
        this.callback = callback;
    }

    public void setActionCallback(WebActionListener actionCallback) {
        this.actionCallback = actionCallback;
    }

    @JavascriptInterface
    public void showPrompt(String title, String text, String ok, String cancel, String checkbox) {
        main.post(() -> {
            if (prompt != null) prompt.decode(title, text, ok, cancel, checkbox);
        });
    }

    @JavascriptInterface
    public boolean saveImage(String url) {
        WebEventListener callback = this.callback;
        return callback != null && callback.decode(url);
    }

    @JavascriptInterface
    public boolean saveImageData(String data) {
        WebEventListener callback = this.callback;
        return callback != null && callback.onSave(data);
    }

    @JavascriptInterface
    public void showRewardGroup(String event, String from, String key, String extra, String priority) {
        main.post(() -> {
            if (actionCallback != null) actionCallback.onPermission(event, from, key, extra, priority);
        });
    }

    /** A server request of the page; the interceptor may stop it first. */
    @JavascriptInterface
    public void request(String all, String from, String to, String index, String user, String mode, String offset,
                        String size) {
        main.post(() -> {
            if (actionCallback != null && (interceptor == null || interceptor.check())) {
                actionCallback.onRequest(all, from, to, index, user, mode, offset, size);
            }
        });
    }

    @JavascriptInterface
    public void share(String url, String title, String text) {
        main.post(() -> {
            if (actionCallback != null) actionCallback.onShare(url, title, text);
        });
    }

    /** The page is gone: nothing it set is called any more. */
    public void release() {
        interceptor = null;
        prompt = null;
        callback = null;
        actionCallback = null;
    }
}
