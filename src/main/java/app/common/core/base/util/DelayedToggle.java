package app.common.core.base.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A value that start() sets to its "on" state; after the delay it turns to its "off" state and
 * the runnable runs on the main thread. Starting again restarts the delay.
 */
public class DelayedToggle<T> {
    public final T onValue;
    public final T offValue;
    public final long delayMillis;
    public final Runnable onExpired;
    public T value;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable expire = new Runnable() {
        @Override
        public void run() {
            value = offValue;
            onExpired.run();
        }
    };

    public DelayedToggle(T onValue, T offValue, long delayMillis, Runnable onExpired) {
        this.onValue = onValue;
        this.offValue = offValue;
        this.delayMillis = delayMillis;
        this.onExpired = onExpired;
        this.value = offValue;
    }

    public void start() {
        handler.removeCallbacks(expire);
        value = onValue;
        handler.postDelayed(expire, delayMillis);
    }
}
