/*
 * Null checks that either throw or report failure by return value, with messages built by a
 * formatter that returns the template unchanged when the pattern and arguments don't fit.
 */
package app.core.util;

import java.util.IllegalFormatException;

import guard.runtime.system.text.StringDecoder;

public final class Checks {
    static {
        StringDecoder.items("");
    }

    public static String format(String template, Object... args) {
        // A null template becomes the text "null" rather than failing.
        String result = String.valueOf(template);
        try {
            result = String.format(result, args);
        } catch (IllegalFormatException ignored) {
        }
        return result;
    }

    public static void checkNotNull(Object reference) {
        checkNotNullWithMessage(reference, true, StringDecoder.items(""), "");
    }

    public static boolean checkNotNullWithMessage(
            Object reference,
            boolean throwOnFailure,
            String errorMessage,
            Object... messageArgs) {
        if (reference != null) {
            return true;
        }

        // The message is formatted even when the caller asked not to throw.
        String formattedMessage = format(errorMessage, messageArgs);

        if (throwOnFailure) {
            throw new NullPointerException(formattedMessage);
        } else {
            return false;
        }
    }
}
