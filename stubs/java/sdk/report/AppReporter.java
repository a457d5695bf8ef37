package sdk.report;

import android.app.Application;

/** Stand-in for the reporter SDK: it keeps the component the app reports from. */
public final class AppReporter {
    private static Class<?> component;

    private AppReporter() {
    }

    public static void reportFromApp(Application application, Class<?> value) {
        component = value;
    }
}
