package sdk.result.base;

import android.app.Application;

/** Stand-in for the result SDK: it keeps its handler, callbacks and bound entry. */
public final class ResultCallback {
    private static Class<?> handler;
    private static Object callback;
    private static Class<?> entry;

    private ResultCallback() {
    }

    public static void init(Application application, Class<?> value) {
        handler = value;
    }

    public static void setCallback(Object value) {
        callback = value;
    }

    public static void bind(Class<?> value) {
        entry = value;
    }
}
