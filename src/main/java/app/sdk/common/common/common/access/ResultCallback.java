package app.sdk.common.common.common.access;

import app.ads.nativead.Builder;

/**
 * The editors' unlock step: which functions and materials are free, and the callback that runs
 * once the user has unlocked one (a rewarded ad watched to the end).
 */
public final class ResultCallback {
    public static final ResultCallback instance = new ResultCallback();
    /** The same rules, under the name the template page reads them. */
    public static final ResultCallback rules = instance;

    private ResultCallback() {
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    /** A function or material needs unlocking unless the user is VIP. */
    public boolean requiresUnlock(String key) {
        return !Builder.getInstance().isVip();
    }

    public boolean isAllowed(String key) {
        return requiresUnlock(key);
    }
}
