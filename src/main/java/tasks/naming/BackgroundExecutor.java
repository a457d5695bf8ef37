/*
 * One shared thread runs the submitted jobs one at a time in order; it is a daemon thread, so it
 * does not keep the JVM from exiting.
 */
package tasks.naming;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** One background thread for small bookkeeping jobs. */
public final class BackgroundExecutor {
    public static final Executor executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "background-naming");
        t.setDaemon(true);
        return t;
    });

    private BackgroundExecutor() {
    }
}
