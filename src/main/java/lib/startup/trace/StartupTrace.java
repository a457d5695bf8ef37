package lib.startup.trace;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

/** Marks in the log how long the start took until the splash began. */
public final class StartupTrace {
    private static final long PROCESS_START = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            ? Process.getStartElapsedRealtime() : SystemClock.elapsedRealtime();

    private StartupTrace() {
    }

    public static void mark() {
        Log.i("StartupTrace", "splash started after " + (SystemClock.elapsedRealtime() - PROCESS_START) + " ms");
    }
}
