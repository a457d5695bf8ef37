package app.cache.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import app.paint.core.brush.Brush;

import app.sticker.StickerView;

/**
 * Holds no drawing state of its own; everything goes through the StickerView.
 */
public class BrushCanvas {
    public StickerView canvasView;

    /**
     * The context is not used; the bitmap becomes the view's background.
     */
    public BrushCanvas(Context context, StickerView canvas, Bitmap bitmap) {
        canvasView = canvas;
        canvas.setBackgroundBitmap(bitmap);
    }

    public void draw(Brush brush, Bitmap mask, int width) {
        canvasView.draw(brush, mask, width);
    }

    public Bitmap getBitmap() {
        return canvasView.getDrawBitmap();
    }
}
