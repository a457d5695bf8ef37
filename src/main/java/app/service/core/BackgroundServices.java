package app.service.core;

import android.app.Application;

/** The app's background work after start-up; it has no service of its own to start. */
public final class BackgroundServices {
    private BackgroundServices() {
    }

    public static void start(Application application) {
    }
}
