package app.number.core;

/** Number parsing with a default for text that is no number. */
public final class NumberUtils {
    private NumberUtils() {
    }

    public static int getInt(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
