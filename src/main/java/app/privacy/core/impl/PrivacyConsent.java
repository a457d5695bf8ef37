package app.privacy.core.impl;

import android.app.Application;

import app.recommend.dialog.PrivacyDialog;

/** Tells those who ask whether the user has agreed to the privacy terms. */
public final class PrivacyConsent {
    private static Application application;

    private PrivacyConsent() {
    }

    public interface Callback {
        void onChanged(boolean agreed);
    }

    public static void init(Application app) {
        application = app;
    }

    /** The callback hears the consent as it stands now. */
    public static void addCallback(Callback callback) {
        callback.onChanged(application != null && PrivacyDialog.isAgreed(application));
    }
}
