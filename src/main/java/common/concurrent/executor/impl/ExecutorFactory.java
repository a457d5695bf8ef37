package common.concurrent.executor.impl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Background executors: one worker thread, kept while there is work. */
public final class ExecutorFactory {
    private ExecutorFactory() {
    }

    public static ExecutorService createExecutor() {
        return Executors.newSingleThreadExecutor();
    }
}
