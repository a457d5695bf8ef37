package app.common.base.feature.sdk;

import android.app.Application;

/** The SDKs' start in the background after the consent; the SDKs themselves are stand-ins. */
public final class SdkInitializer {
    public static final Companion companion = new Companion();
    private static final SdkInitializer INSTANCE = new SdkInitializer();
    private volatile boolean started;

    public void init(Application application) {
        started = true;
    }

    public static final class Companion {
        private Companion() {
        }

        public SdkInitializer getInstance() {
            return INSTANCE;
        }
    }
}
