/*
 * Posts work to a handler on the main looper, so it runs later even when called from the main
 * thread.
 */
package common.android.util.thread;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public final class ActivityStack {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ActivityStack() {
    }

    public static void runOnMainThread(Runnable work) {
        MAIN.post(work);
    }
}
