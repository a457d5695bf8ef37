package app.photo.enhance;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Brightness, contrast and saturation of one source bitmap. Each value is a seek-bar position,
 * 0 to 200, with 100 leaving the photo as it is; every adjustment starts from the source.
 */
public final class PhotoEnhancer {
    private final Bitmap source;
    public int brightness = 100;
    public int contrast = 100;
    public int saturation = 100;

    public PhotoEnhancer(Bitmap source) {
        this.source = source;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    /** The source with all three values applied; value is the one just set, already held here. */
    public Bitmap applyAdjustment(int value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation / 100f);
        float scale = contrast / 100f;
        float offset = (brightness - 100) * 1.28f + 128f * (1f - scale);
        matrix.postConcat(new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0}));
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
