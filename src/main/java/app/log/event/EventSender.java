/*
 * Records one log event by passing it to CacheManager.record with this sender's name, priority,
 * persistence and sampling settings, stamped with the current wall-clock time; subclasses build
 * the event bundles and call send.
 */
package app.log.event;

import android.annotation.SuppressLint;
import android.os.Bundle;

import lib.context.core.AppContextHolder;
import app.log.core.cache.CacheManager;

@SuppressLint("LongLogTag")
public class EventSender {

    public String name;
    public int priority;
    public boolean sampled;
    public boolean persistent;

    public EventSender(String name, int priority, boolean persistent, boolean sampled) {
        this.name = name;
        this.priority = priority;
        this.persistent = persistent;
        this.sampled = sampled;
    }

    public final void send(int event, Bundle param, int flag, String collectType, String logType) {
        // With no context the event is dropped silently.
        if (AppContextHolder.getContext() == null) {
            return;
        }

        // Cloning means keys the caller adds to param after send returns are not recorded; null
        // stays null.
        Bundle bundle = (param != null) ? (Bundle) param.clone() : null;
        long timestamp = System.currentTimeMillis();
        CacheManager.record(name, event, flag, collectType, logType, bundle, timestamp, persistent, sampled, priority);
    }
}
