package app.weather.core.net;

/** The last weather message published. */
public final class ResultCallback {
    private static volatile String message;

    private ResultCallback() {
    }

    public static void publish(String text) {
        message = text;
    }
}
