package app.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.config.BaseHostKt;

/** The intents of the app's pages that live on its site: privacy policy and service agreement. */
public final class CameraCallbacks {
    public static final Companion Companion = new Companion();
    private static final CameraCallbacks INSTANCE = new CameraCallbacks();

    public Intent getPrivacyPolicyIntent(Context context) {
        return page(context, "privacy.html");
    }

    public Intent getUserServiceAgreementIntent(Context context) {
        return page(context, "agreement.html");
    }

    private static Intent page(Context context, String name) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(BaseHostKt.getOfficialUrl() + name));
    }

    public static final class Companion {
        private Companion() {
        }

        public CameraCallbacks getInstance() {
            return INSTANCE;
        }
    }
}
