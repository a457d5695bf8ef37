/*
 * Runs a task on the main thread: at once when the caller is already on it, otherwise posted to a
 * main-looper Handler to run later.
 */
package platform.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs work on the main thread. */
public final class BaseFragment {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private BaseFragment() {
    }

    public static void runOnUi(final Callable<Object> task) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    task.call();
                } catch (Exception e) {
                    // A checked exception from the task is wrapped and rethrown on whichever
                    // thread the task ran.
                    throw new RuntimeException(e);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
