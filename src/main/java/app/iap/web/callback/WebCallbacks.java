/*
 * A single shared holder for the web page's four callbacks. Each setter replaces the previous
 * callback and null clears it; of the four, only the ad callback is invoked here.
 */
package app.iap.web.callback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** What the shown web page wants to hear of: its dismissal, its events, back, and watched rewarded ads. */
public final class WebCallbacks {
    public static final WebCallbacks instance = new WebCallbacks();

    private Function0<Unit> onDismissCallback;
    private Function1<String, Unit> onEventCallback;
    private Function0<Unit> onBackCallback;
    private Function1<String, Unit> onAdCallback;

    private WebCallbacks() {
    }

    public void setOnDismissCallback(Function0<Unit> callback) {
        onDismissCallback = callback;
    }

    public void setOnEventCallback(Function1<String, Unit> callback) {
        onEventCallback = callback;
    }

    public void setOnBackCallback(Function0<Unit> callback) {
        onBackCallback = callback;
    }

    public void setOnAdCallback(Function1<String, Unit> callback) {
        onAdCallback = callback;
    }

    /**
     * Runs the ad callback on the caller's thread with the tag, and does nothing when none is set.
     */
    public void dispatchAd(String tag) {
        if (onAdCallback != null) {
            onAdCallback.invoke(tag);
        }
    }
}
