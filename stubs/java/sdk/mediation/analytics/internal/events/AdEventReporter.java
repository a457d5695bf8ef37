package sdk.mediation.analytics.internal.events;

import android.util.Log;

/** Stand-in for the mediation SDK's event context: keeps the ready state and logs it. */
public final class AdEventReporter {
    public static final AdEventReporter context = new AdEventReporter();
    private volatile boolean ready;

    private AdEventReporter() {
    }

    public void updateReady(boolean value) {
        ready = value;
        Log.i("AdEventReporter", "ready " + value);
    }
}
