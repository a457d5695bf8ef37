package app.common.base.feature.camera;

/** Whether the camera's first-use scope is open: started for a user who has tapped in, else stopped. */
public final class Scope {
    private static volatile boolean started;

    private Scope() {
    }

    public static void start() {
        started = true;
    }

    public static void stop() {
        started = false;
    }
}
