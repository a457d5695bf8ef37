/*
 * Tracks the Futures of submitted requests so that cancelAll can reach every request that has not
 * finished.
 */
package app.weather.core.net;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Future;

import app.weather.core.util.concurrent.ThreadPool;

/** Runs the weather requests in the background; cancelAll stops those still running. */
public final class RequestDispatcher {
    private static final Set<Future<?>> RUNNING = new HashSet<>();

    private RequestDispatcher() {
    }

    public static synchronized void submit(Runnable request) {
        // Finished futures are dropped on each submit, so the set holds only queued or running
        // work.
        RUNNING.removeIf(Future::isDone);
        RUNNING.add(ThreadPool.execute(request));
    }

    public static synchronized void cancelAll() {
        // cancel(true) interrupts requests that are running and stops queued ones from starting.
        for (Future<?> request : RUNNING) request.cancel(true);
        RUNNING.clear();
    }
}
