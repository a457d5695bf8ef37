package app.filter.gpu.engine.core.model.entity;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

/**
 * A filter to draw a picture through: a colour matrix, and a picture laid over it (a watermark or
 * overlay) in a corner, when there is one. recycle frees the picture.
 */
public class CacheEntry {
    public final int id;
    public final ColorMatrix matrix;
    public Bitmap overlay;

    public CacheEntry(int id, ColorMatrix matrix, Bitmap overlay) {
        this.id = id;
        this.matrix = matrix;
        this.overlay = overlay;
    }

    public void recycle() {
        if (overlay != null) overlay.recycle();
        overlay = null;
    }
}
