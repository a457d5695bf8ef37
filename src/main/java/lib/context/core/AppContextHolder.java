package lib.context.core;

import android.app.Application;
import android.content.Context;

/** Holds the Application, set once by it at start-up, for code that has no context at hand. */
public final class AppContextHolder {
    private static Application application;

    private AppContextHolder() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    public static Application application() {
        return application;
    }

    public static boolean isReady() {
        return application != null;
    }

    public static boolean isInit() {
        return application != null;
    }
}
