package app.ui.image.filter.mask;

import android.graphics.Bitmap;

import app.sticker.layer.history.BlurProcessor;

/**
 * One blur of a mask layer's bitmap, run off the UI thread; a newer blur cancels an older one,
 * whose result is then dropped.
 */
public class BlurWorker {
    public final int radius;
    public volatile boolean cancelled;
    public Bitmap result;

    public BlurWorker(int radius) {
        this.radius = radius;
    }

    public void setBitmap(Bitmap source) {
        Bitmap blurred = BlurProcessor.blur(null, source, radius);
        if (!cancelled) {
            result = blurred;
        }
    }

    public Bitmap getBitmap() {
        return cancelled ? null : result;
    }

    public void cancel() {
        cancelled = true;
    }

    public void release() {
        result = null;
    }
}
