/*
 * Session logger that adds an optional age, read from TimestampCache for a named timer, to each
 * bundle sent by logEvent, and passes sessionFlag as the flag.
 */
package app.log.event.impl;

import android.os.Bundle;

import app.config.base.cache.TimestampCache;
import app.log.core.common.Priority;
import guard.runtime.system.text.StringDecoder;

public final class EventSession extends BaseEventLogger {

    public int sessionFlag = 0;
    public long ageMillis = -1L;

    public EventSession(String name, int priority, boolean persistent, boolean sampled) {
        super(name, priority, persistent, sampled);
    }

    public EventSession upgradePriority() {
        // Only DEFAULT is raised to HIGH; every other priority is left unchanged.
        if (priority == Priority.DEFAULT.ordinal()) {
            priority = Priority.HIGH.ordinal();
        }
        return this;
    }

    public EventSession logEvent(int code, Bundle param) {
        send(code, addSessionId(param), sessionFlag, StringDecoder.decode(""),
                StringDecoder.decode(""));
        return this;
    }

    public EventSession mark(String timerName) {
        TimestampCache.markTimestamp(timerName);
        return this;
    }

    public Bundle addSessionId(Bundle extras) {
        // A non-null bundle is modified in place and returned.
        if (extras == null) {
            extras = new Bundle();
        }
        // A negative age, including the initial -1 before setAge runs, adds no entry.
        if (ageMillis >= 0) {
            extras.putLong(StringDecoder.decode(""), ageMillis);
        }
        return extras;
    }

    public EventSession setAge(String timerName) {
        ageMillis = TimestampCache.getAgeMillis(timerName);
        return this;
    }
}
