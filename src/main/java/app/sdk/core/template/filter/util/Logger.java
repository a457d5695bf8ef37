package app.sdk.core.template.filter.util;

/**
 * Template states: any state but 0 asks for an unlock before the template can be used.
 */
public final class Logger {
    private Logger() {
    }

    public static boolean isEnabledFor(int state) {
        return state != 0;
    }
}
