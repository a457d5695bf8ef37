/*
 * Reads typed JSON values as Guava Optionals. A missing key, JSONObject.NULL or a value of another
 * type gives absent rather than null or an exception.
 */
package app.config.system.util;

import com.google.common.base.Optional;

import org.json.JSONObject;

/** Typed JSON values: absent when the key is missing, null, empty or of another type. */
public final class BaseFragment {
    private BaseFragment() {
    }

    public static Optional<Long> getLong(JSONObject json, String key) {
        Object value = json.opt(key);
        // Any Number counts, so 2.7 gives 2, because longValue truncates.
        return value instanceof Number ? Optional.of(((Number) value).longValue()) : Optional.<Long>absent();
    }

    public static Optional<String> getString(JSONObject json, String key) {
        Object value = json.opt(key);
        // An empty string is absent too.
        return value instanceof String && !((String) value).isEmpty() ? Optional.of((String) value) : Optional.<String>absent();
    }

    public static Optional<Integer> iconRes(JSONObject json, String key) {
        Object value = json.opt(key);
        // Works as getLong but narrows with intValue, so a Long beyond int range loses its high
        // bits.
        return value instanceof Number ? Optional.of(((Number) value).intValue()) : Optional.<Integer>absent();
    }
}
