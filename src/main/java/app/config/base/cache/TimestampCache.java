package app.config.base.cache;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

/** Named timers: a mark remembers when, the age tells how long ago (-1 for a timer never marked). */
public final class TimestampCache {
    private static final ConcurrentHashMap<String, Long> MARKS = new ConcurrentHashMap<>();

    private TimestampCache() {
    }

    public static void markTimestamp(String name) {
        MARKS.put(name, SystemClock.elapsedRealtime());
    }

    public static long getAgeMillis(String name) {
        Long mark = MARKS.get(name);
        return mark == null ? -1L : SystemClock.elapsedRealtime() - mark;
    }
}
