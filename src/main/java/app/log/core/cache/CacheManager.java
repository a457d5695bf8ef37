/*
 * Fans each recorded event out to a static, process-wide listener list. record builds one
 * immutable Event and calls every listener with that same instance, synchronously on the caller's
 * thread.
 */
package app.log.core.cache;

import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/** Where logged events go: every event is handed to the listeners, in the order they were added. */
public final class CacheManager {
    /** One logged event. */
    public static final class Event {
        public final String logger;
        public final int event;
        public final int flag;
        public final String collectType;
        public final String logType;
        /**
         * This is the caller's own Bundle, shared with every listener, so changes made to it after
         * record are visible to them.
         */
        public final Bundle bundle;
        public final long timestamp;
        public final boolean persistent;
        public final boolean sampled;
        public final int priority;

        Event(String logger, int event, int flag, String collectType, String logType, Bundle bundle,
                long timestamp, boolean persistent, boolean sampled, int priority) {
            this.logger = logger;
            this.event = event;
            this.flag = flag;
            this.collectType = collectType;
            this.logType = logType;
            this.bundle = bundle;
            this.timestamp = timestamp;
            this.persistent = persistent;
            this.sampled = sampled;
            this.priority = priority;
        }
    }

    public interface Listener {
        void onEvent(Event event);
    }

    /**
     * Copy-on-write: a record iterates over a snapshot, so a listener added meanwhile misses that
     * event, and a listener added twice hears each event twice.
     */
    private static final CopyOnWriteArrayList<Listener> LISTENERS = new CopyOnWriteArrayList<>();

    private CacheManager() {
    }

    public static void addListener(Listener listener) {
        LISTENERS.add(listener);
    }

    public static void record(String logger, int event, int flag, String collectType, String logType, Bundle bundle,
            long timestamp, boolean persistent, boolean sampled, int priority) {
        Event e = new Event(logger, event, flag, collectType, logType, bundle, timestamp, persistent, sampled, priority);
        // A listener that throws stops the later ones, and the exception reaches the caller of
        // record.
        for (Listener listener : LISTENERS) {
            listener.onEvent(e);
        }
    }
}
