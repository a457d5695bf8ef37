package app.sdk.init;

import android.app.Application;
import android.content.Context;

import app.core.bridge.nav.AgreedPrivacyInit;

/** Runs the start-up work that waits for the privacy consent, once per process. */
public final class SdkInitializer {
    private static boolean done;

    private SdkInitializer() {
    }

    public static synchronized void init(Context context) {
        if (done) {
            return;
        }
        done = true;
        Application application = (Application) context.getApplicationContext();
        AgreedPrivacyInit init = new AgreedPrivacyInit();
        init.initOnCreate(application);
        init.initWithCallback(application);
        init.initDelayed(application);
        init.initWake(application);
    }
}
