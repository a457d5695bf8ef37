package media.core.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapLoader {
    public static final BitmapLoader INSTANCE = new BitmapLoader();

    /**
     * The picture at path scaled to the width (height 0: in proportion), or to the height when the
     * width is 0; null when it can't be decoded.
     */
    public Bitmap loadBitmap(Context context, String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int targetWidth = width > 0 ? width : options.outWidth * height / options.outHeight;
        int targetHeight = height > 0 ? height : options.outHeight * targetWidth / options.outWidth;
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (targetWidth > 0 && options.outWidth / (options.inSampleSize * 2) >= targetWidth) options.inSampleSize *= 2;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null || targetWidth <= 0 || targetHeight <= 0) return decoded;
        return Bitmap.createScaledBitmap(decoded, targetWidth, targetHeight, true);
    }
}
