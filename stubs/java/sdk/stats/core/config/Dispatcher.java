package sdk.stats.core.config;

import android.app.Application;

/** Stand-in for the stats SDK's process lookup: the name of the process this code runs in. */
public final class Dispatcher {
    private Dispatcher() {
    }

    public static String getInstance() {
        return Application.getProcessName();
    }
}
