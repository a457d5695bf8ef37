/*
 * Hands out one cached thread pool shared by the whole process; it starts threads as tasks need
 * them and reuses idle ones.
 */
package com.filter.camera.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The shared executor for background loads. */
public final class ResultCallback {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ResultCallback() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
