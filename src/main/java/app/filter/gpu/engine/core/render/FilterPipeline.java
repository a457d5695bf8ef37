package app.filter.gpu.engine.core.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import app.filter.gpu.engine.core.model.entity.CacheEntry;

/** Draws a picture through one filter onto its processor's canvas. */
public class FilterPipeline {
    private CacheEntry entry;
    Canvas canvas;

    public FilterPipeline(CacheEntry entry) {
        this.entry = entry;
    }

    /** recycleInput frees the given picture once drawn. */
    public void drawBitmap(Bitmap bitmap, boolean recycleInput) {
        if (canvas == null || entry == null) return;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (entry.matrix != null) paint.setColorFilter(new ColorMatrixColorFilter(entry.matrix));
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
        Bitmap overlay = entry.overlay;
        if (overlay != null && !overlay.isRecycled()) {
            // the mark sits in the lower right corner, a quarter of the picture wide
            int w = canvas.getWidth() / 4;
            int h = Math.max(1, w * overlay.getHeight() / overlay.getWidth());
            int margin = canvas.getWidth() / 40;
            canvas.drawBitmap(overlay, null, new Rect(canvas.getWidth() - w - margin,
                    canvas.getHeight() - h - margin, canvas.getWidth() - margin, canvas.getHeight() - margin),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        if (recycleInput) bitmap.recycle();
    }

    public void release() {
        entry = null;
        canvas = null;
    }
}
