/*
 * Creates named loggers at default priority and sends raw event codes or bundles through
 * EventSender. The factories reject empty names; of, forName and defaultLogger differ only in name
 * and flags, and Builder produces persistent loggers. toSession hands the same settings to an
 * EventSession, and reportName passes a name to NameRegistry on BackgroundExecutor.
 */
package app.log.event.impl;

import android.os.Bundle;
import android.text.TextUtils;

import app.log.core.common.Priority;
import guard.runtime.system.text.StringDecoder;
import tasks.naming.BackgroundExecutor;
import tasks.naming.NameRegistry;

public class EventLogger extends BaseEventLogger {

    public EventLogger(String name, int priority, boolean persistent, boolean sampled) {
        super(name, priority, persistent, sampled);
    }

    public static EventLogger of(String name, boolean persistent, boolean sampled) {
        return create(name, persistent, sampled);
    }

    public static EventLogger create(String name, boolean persistent, boolean sampled) {
        // TextUtils.isEmpty rejects null as well as zero-length names.
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        // EventSession.upgradePriority can later raise a session's copy of this priority to HIGH.
        return new EventLogger(name, Priority.DEFAULT.ordinal(), persistent, sampled);
    }

    public static EventLogger defaultLogger() {
        return create(StringDecoder.decode(""), false, true);
    }

    public static EventLogger forName(String name) {
        return create(name, false, true);
    }

    public EventSession toSession() {
        // The session copies the four field values as they are now; later changes to either
        // object's public fields do not reach the other.
        return new EventSession(name, priority, persistent, sampled);
    }

    public EventLogger withCode(int code) {
        send(code, null, 0, StringDecoder.decode(""), StringDecoder.decode(""));
        return this;
    }

    public void reportName(String name) {
        // Null, empty and the two decoded values are skipped; any other name is registered on the
        // executor, so this returns before NameRegistry receives it.
        if (name != null && !"".equals(name)) {
            if (!StringDecoder.decode("").equals(name)
                    && !StringDecoder.decode("").equals(name)) {
                BackgroundExecutor.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        NameRegistry.getInstance().forName(name);
                    }
                });
            }
        }
    }

    public EventLogger withBundle(int action, Bundle param) {
        send(action, param, 0, StringDecoder.decode(""), StringDecoder.decode(""));
        return this;
    }

    public static class Builder {

        public String name = StringDecoder.decode("");
        public boolean sampled = false;

        public Builder(String name) {
            this.name = name;
        }

        public EventLogger build() {
            // Unlike forName and defaultLogger, this produces a persistent logger; sampled stays
            // false unless setSampled is called.
            return EventLogger.of(name, true, sampled);
        }

        public Builder setSampled(boolean sampled) {
            this.sampled = sampled;
            return this;
        }
    }
}
