package sdk.lib.CacheManager.CacheManager.CacheManager;

import android.content.Context;

import sdk.lib.CacheManager.CacheManager.common.BaseFragment;
import sdk.lib.CacheManager.CacheManager.common.DeepLinkRouter;
import sdk.lib.CacheManager.CacheManager.common.ResultObserver;
import sdk.lib.CacheManager.CacheManager.common.StringLookup;

/**
 * Stand-in for the account SDK's client: it keeps what the app configures and, once started,
 * hands the errors its (absent) server would answer to the app's error handler. It calls no
 * server.
 */
public final class SdkClient {
    private final Context context;
    private DeepLinkRouter router;
    private BaseFragment errorHandler;
    private boolean debug;
    private ResultObserver watcher;
    private StringLookup listener;
    private boolean started;

    public SdkClient(Context context) {
        this.context = context;
    }

    public void setRouter(DeepLinkRouter router) {
        this.router = router;
    }

    public DeepLinkRouter getRouter() {
        return router;
    }

    public void setErrorHandler(BaseFragment errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setWatcher(ResultObserver watcher) {
        this.watcher = watcher;
    }

    public void setListener(StringLookup listener) {
        this.listener = listener;
    }

    public void start() {
        if (router == null) {
            throw new IllegalStateException("the account SDK needs its settings before start");
        }
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    /** What the SDK does when its server answers a request with an error code. */
    public void onServerError(int code, String message) {
        if (started && errorHandler != null) {
            errorHandler.onError(context, code, message);
        }
    }
}
