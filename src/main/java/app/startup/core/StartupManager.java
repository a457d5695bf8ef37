/*
 * Creates a start-up record for the calling process, using the name Application.getProcessName()
 * reports; start only marks it as started.
 */
package app.startup.core;

import android.app.Application;

/** Start-up steps of one process. */
public final class StartupManager {
    private final String process;
    /**
     * This is volatile, so a start on one thread is seen by reads on other threads.
     */
    private volatile boolean started;

    private StartupManager(String process) {
        this.process = process;
    }

    public static StartupManager process(Application application) {
        return new StartupManager(Application.getProcessName());
    }

    public void start(Application application) {
        started = true;
    }
}
