/*
 * Runs the live wallpaper. On create, the service registers AdContainer on the application and
 * unregisters it on destroy. Each engine makes a new Builder per surface, paints a full frame
 * once, then calls draw every getPollInterval ms on the main looper while visible. Hiding the
 * wallpaper stops the loop and showing it restarts the loop. Destroying the surface stops the loop
 * and recycles the painter.
 */
package app.wallpaper;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import app.wallpaper.engine.Builder;

/** The program's live wallpaper: paints the generated picture and repaints it on its timer. */
public class LiveWallpaperService extends WallpaperService {
    private AdContainer adContainer;

    @Override
    public void onCreate() {
        super.onCreate();
        adContainer = new AdContainer();
        // From here on, every activity resume in the process updates AdContainer.instance.
        getApplication().registerActivityLifecycleCallbacks(adContainer);
    }

    @Override
    public void onDestroy() {
        if (adContainer != null) {
            getApplication().unregisterActivityLifecycleCallbacks(adContainer);
            adContainer = null;
        }
        super.onDestroy();
    }

    @Override
    public Engine onCreateEngine() {
        return new PaintEngine();
    }

    final class PaintEngine extends Engine {
        /**
         * Because this handler uses the main looper, every draw and reschedule happens on the main
         * thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private Builder painter;
        private final Runnable redraw = new Runnable() {
            @Override
            public void run() {
                // A run that is still queued after onSurfaceDestroyed finds painter null and ends
                // the loop without rescheduling.
                if (painter == null) return;
                painter.draw();
                // The runnable reposts itself, so the loop continues until removeCallbacks is
                // called or painter becomes null.
                handler.postDelayed(this, painter.getPollInterval());
            }
        };

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            painter = new Builder(holder);
            painter.onSurfaceCreated(holder);
            painter.onSurfaceAttached(holder);
            painter.drawFrame();
            // The first partial repaint comes one interval after the full frame.
            handler.postDelayed(redraw, painter.getPollInterval());
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (painter == null) return;
            painter.onVisibilityChanged(visible);
            // Pending runs are cleared before any new post, so only one redraw chain exists;
            // without this, each visibility change would add another chain.
            handler.removeCallbacks(redraw);
            if (visible) {
                painter.draw();
                handler.postDelayed(redraw, painter.getPollInterval());
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // The loop is stopped before the painter is recycled, so no draw reaches a recycled
            // painter.
            handler.removeCallbacks(redraw);
            if (painter != null) {
                painter.onSurfaceDestroyed(holder);
                painter.recycle();
                painter = null;
            }
            super.onSurfaceDestroyed(holder);
        }
    }
}
