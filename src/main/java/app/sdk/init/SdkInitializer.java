package app.sdk.init;

import android.app.Application;
import android.content.Context;

import app.core.base.init.Analytics;
import app.core.bridge.nav.AgreedPrivacyInit;
import app.photo.core.newphoto.loader.ResultCallbackHandler;
import app.reporter.ReportScheduler;
import app.support.base.common.DeepLinkRouter;
import app.ui.overlay.BackgroundWarmup;
import common.activity.base.lifecycle.ActivityStack;

/**
 * Runs the start-up work that waits for the privacy consent, once per process, and starts the
 * new-photo notices, which follow the app to the front and away; starts the router, web, result and
 * module SDKs with the app's router, the report list's periodic fetch, and preloads the
 * interstitials in the background.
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
        ActivityStack.INSTANCE.follow(newPhotos);
        newPhotos.attach(application);
        Analytics sdks = new Analytics();
        DeepLinkRouter router = new DeepLinkRouter();
        sdks.initCore(application);
        sdks.initRouterConfig(router);
        sdks.setupRouter(router);
        sdks.initResultCallback(application);
        sdks.initModule(application);
        sdks.registerComponent(application);
        new ReportScheduler(application).check(null);
        BackgroundWarmup.instance.initialize(application);
    }
}
