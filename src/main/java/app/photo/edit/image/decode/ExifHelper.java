/*
 * Reads the picture's bounds first without decoding pixels, picks a power-of-two sample size from
 * them, then decodes for real. When rotate is set and the EXIF orientation says 90, 180 or 270
 * degrees, the bitmap is redrawn turned by that much. Other orientations, mirrored ones included,
 * and EXIF read errors leave it as decoded.
 */
package app.photo.edit.image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Decodes a picture at about the given size, turned upright by its EXIF orientation when asked. */
public final class ExifHelper {
    private ExifHelper() {
    }

    public static Bitmap decodeByteArray(byte[] bytes, int maxWidth, int maxHeight, boolean rotate) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        // A failed decode returns null before any EXIF read.
        if (!rotate || bitmap == null) return bitmap;
        try (InputStream in = new ByteArrayInputStream(bytes)) {
            return upright(bitmap, new ExifInterface(in));
        } catch (IOException e) {
            return bitmap;
        }
    }

    public static Bitmap decodeFile(String path, int maxWidth, int maxHeight, boolean rotate) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (!rotate || bitmap == null) return bitmap;
        try {
            return upright(bitmap, new ExifInterface(path));
        } catch (IOException e) {
            return bitmap;
        }
    }

    /**
     * Doubles the sample while the next halving still reaches the limit on either side. For a
     * 4000x3000 picture with limits 1000x1000: 4000/2 and then 4000/4 are at least 1000, so size
     * goes to 2 and then 4; 4000/8 is 500 and 3000/8 is 375, so it stops at 4, giving 1000x750. A
     * zero or negative limit keeps 1.
     */
    private static int sampleSize(BitmapFactory.Options bounds, int maxWidth, int maxHeight) {
        int size = 1;
        while (maxWidth > 0 && maxHeight > 0
                && (bounds.outWidth / (size * 2) >= maxWidth || bounds.outHeight / (size * 2) >= maxHeight)) {
            size *= 2;
        }
        return size;
    }

    private static Bitmap upright(Bitmap bitmap, ExifInterface exif) {
        int degrees;
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Returns a new rotated bitmap; the decoded one is left as it is.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
