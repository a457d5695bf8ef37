package app.filter.base.image.core.gpu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import app.filter.base.image.core.shader.effect.FilterHandle;

/**
 * Draws a picture through a loaded filter into the target attached to it.
 */
public final class FilterSource {

    /**
     * How the camera picture fills the preview: cropped to cover it, or fitted inside it.
     */
    public enum ScaleType {
        CENTER_CROP,
        FIT_CENTER
    }

    private FilterHandle handle;
    BitmapTarget target;

    public FilterSource(FilterHandle handle) {
        this.handle = handle;
    }

    /**
     * Scales the picture onto the whole target, mirrored left to right when flip is set.
     */
    public void draw(Bitmap bitmap, boolean flip) {
        if (target == null || handle == null) {
            return;
        }
        Canvas canvas = new Canvas(target.bitmap);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        float[] matrix = handle.getColorMatrix();
        if (matrix != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(matrix)));
        }
        if (flip) {
            canvas.scale(-1f, 1f, target.bitmap.getWidth() / 2f, 0f);
        }
        canvas.scale(target.bitmap.getWidth() / (float) bitmap.getWidth(), target.bitmap.getHeight() / (float) bitmap.getHeight());
        canvas.drawBitmap(bitmap, 0f, 0f, paint);
    }

    public void release() {
        handle = null;
        target = null;
    }
}
