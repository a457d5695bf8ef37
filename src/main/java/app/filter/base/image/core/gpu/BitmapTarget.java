package app.filter.base.image.core.gpu;

import android.graphics.Bitmap;

/**
 * The picture a filter source draws into, of a fixed size.
 */
public final class BitmapTarget {
    Bitmap bitmap;

    public BitmapTarget(int width, int height) {
        this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public void attach(FilterSource source) {
        source.target = this;
    }

    public Bitmap readBitmap() {
        return bitmap;
    }

    /**
     * Lets go of the picture; one read before stays the caller's.
     */
    public void close() {
        bitmap = null;
    }
}
