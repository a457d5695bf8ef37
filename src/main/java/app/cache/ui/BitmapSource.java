package app.cache.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.InputStream;

/** Decodes and turns the editors' source bitmaps. */
public final class BitmapSource {
    private BitmapSource() {
    }

    public static Bitmap decode(InputStream in) {
        return BitmapFactory.decodeStream(in);
    }

    /** bitmap turned by degrees about (px, py); recycle drops the original when a new one is made. */
    public static Bitmap rotate(Bitmap bitmap, float degrees, float px, float py, boolean recycle) {
        if (degrees == 0f) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, px, py);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (recycle && rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
