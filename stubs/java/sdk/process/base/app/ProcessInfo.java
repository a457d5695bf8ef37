package sdk.process.base.app;

import android.app.Application;

/** Stand-in for the process SDK's lookup: the name of the process this code runs in. */
public final class ProcessInfo {
    private ProcessInfo() {
    }

    public static String getProcessName() {
        return Application.getProcessName();
    }
}
