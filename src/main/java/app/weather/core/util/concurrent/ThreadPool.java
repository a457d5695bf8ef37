/*
 * A fixed pool of two threads. Further tasks wait in the queue, and the returned Future lets
 * callers cancel them.
 */
package app.weather.core.util.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The weather work's background threads. */
public final class ThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private ThreadPool() {
    }

    public static Future<?> execute(Runnable task) {
        return EXECUTOR.submit(task);
    }
}
