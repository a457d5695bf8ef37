/*
 * Closes a stream, doing nothing for null and swallowing any IOException the close throws; other
 * exceptions still propagate.
 */
package lib.io.base.stream;

import java.io.Closeable;
import java.io.IOException;

/** Closing streams without caring whether closing fails. */
public final class IoUtils {
    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
