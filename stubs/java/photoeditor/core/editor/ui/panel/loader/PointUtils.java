package photoeditor.core.editor.ui.panel.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import photoeditor.core.editor.ui.data.remote.bean.MaterialItem;

/**
 * Stand-in for the photo editor's background cutout engine (it finds the person and makes a new
 * background for them). No such engine runs here: started, it reports on the main thread that the
 * cutout failed (step 3, progress 0, no material), as the engine does when it finds no person.
 */
public final class PointUtils {
    /** Hears the engine's result: its last step (3 = failed), progress in percent and the background made. */
    public interface Callback {
        void onResult(int step, int progress, MaterialItem request);
    }

    private static Callback callback;
    private static Runnable running;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private PointUtils() {
    }

    public static void setCallback(Callback cb) {
        callback = cb;
    }

    public static void start(Context context) {
        cancel();
        running = () -> {
            running = null;
            if (callback != null) callback.onResult(3, 0, null);
        };
        HANDLER.post(running);
    }

    public static void cancel() {
        if (running != null) {
            HANDLER.removeCallbacks(running);
            running = null;
        }
    }
}
