package app.core.module.edit.segment.mask;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Stand-in for the person segmentation engine (an on-device model no served package provides).
 * It answers every photo with the same plain mask: an opaque ellipse over the middle of the
 * photo (the "person"), transparent around it, the size of the photo. The callback hears
 * (true, no bytes, mask), or (false, null, null) for a photo it can't read.
 */
public final class MaskGenerator {
    public static final MaskGenerator generator = new MaskGenerator();
    public static final Companion Companion = new Companion();

    public void generate(Bitmap bitmap, Function3<? super Boolean, ? super byte[], ? super Bitmap, Unit> callback) {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            callback.invoke(false, null, null);
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFFFFF);
        new Canvas(mask).drawOval(width * 0.25f, height * 0.15f, width * 0.75f, height * 0.95f, paint);
        callback.invoke(true, null, mask);
    }

    public static final class Companion {
        public void generate(Bitmap bitmap, Function3<? super Boolean, ? super byte[], ? super Bitmap, Unit> callback) {
            generator.generate(bitmap, callback);
        }
    }
}
