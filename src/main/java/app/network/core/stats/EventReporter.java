package app.network.core.stats;

import android.os.Bundle;

/** Where request events go; the program sets none, so none are sent. */
public abstract class EventReporter {
    private static volatile EventReporter current;

    public static EventReporter get() {
        return current;
    }

    public abstract void report(int event, Bundle bundle);
}
