package app.sdk.init;

import android.app.Application;
import android.content.Context;

import app.core.bridge.nav.AgreedPrivacyInit;
import app.photo.core.newphoto.loader.ResultCallbackHandler;
import common.activity.base.lifecycle.ActivityStack;

/**
 * Runs the start-up work that waits for the privacy consent, once per process, and starts the
 * new-photo notices, which follow the app to the front and away.
 */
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
        ResultCallbackHandler newPhotos = new ResultCallbackHandler();
        newPhotos.attach(application);
        ActivityStack.INSTANCE.follow(newPhotos);
    }
}
