package app.core.net.net;

import java.util.concurrent.atomic.AtomicLong;

/** Request sequence numbers: each call gives the next, starting from the time the program started. */
public final class Settings {
    private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis());

    private Settings() {
    }

    public static long getNonce() {
        return NEXT.incrementAndGet();
    }
}
