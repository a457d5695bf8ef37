package app.cache.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import app.camerax.app.camerax.PenType;

import app.sticker.DrawView;

/**
 * Holds no drawing state of its own; everything goes through the DrawView.
 */
public class BrushCanvas {
    public DrawView canvasView;

    /**
     * The context is not used; the bitmap becomes the view's background.
     */
    public BrushCanvas(Context context, DrawView canvas, Bitmap bitmap) {
        canvasView = canvas;
        canvas.setBackgroundBitmap(bitmap);
    }

    public void updateBrush(PenType brush, Bitmap mask, int color) {
        canvasView.draw(brush, mask, color);
    }

    public Bitmap getBitmap() {
        return canvasView.getDrawBitmap();
    }
}
