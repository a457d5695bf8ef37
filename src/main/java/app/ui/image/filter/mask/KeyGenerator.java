package app.ui.image.filter.mask;

import java.util.concurrent.atomic.AtomicLong;

/** Hands out the keys under which layer bitmaps are kept in the image cache. */
public final class KeyGenerator {
    private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis());

    private KeyGenerator() {
    }

    public static long generate() {
        return nextId();
    }

    public static long nextId() {
        return NEXT.incrementAndGet();
    }
}
