package app.common.base.feature.camera;

import android.app.Application;

/** The camera module's start on the first run: it takes the application. */
public final class CameraModule {
    private static Application application;

    private CameraModule() {
    }

    public static void init(Application app) {
        application = app;
    }
}
