package app.camera.common.account;

import android.content.Context;

import app.camera.core.session.SessionStore;

/** The signed-in account as the settings screen sees it: its state and its sign-out. */
public final class AdBanner {
    public static final AdBanner sInstance = new AdBanner();

    private AdBanner() {
    }

    public boolean isLoggedIn() {
        return SessionStore.INSTANCE.isLoggedIn();
    }

    public void logout(Context context, RequestCallback callback) {
        callback.onStart();
        SessionStore.INSTANCE.logout();
        callback.onSuccess(null);
        callback.onFinish();
    }
}
