package app.sticker.layer.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * Blurs for the portrait blur: a plain blur of the whole photo, a radial one (sharp inside a
 * circle, blurred outside) and a motion one (sharp along a band through a point at an angle,
 * blurred to each side). Each hands back a new bitmap the size of the photo.
 */
public final class BlurProcessor {
    private BlurProcessor() {
    }

    /** Shrinks the photo by the radius and stretches it back with filtering. */
    public static Bitmap blur(Context context, Bitmap origin, int radius) {
        int factor = Math.max(2, radius);
        int width = Math.max(1, origin.getWidth() / factor);
        int height = Math.max(1, origin.getHeight() / factor);
        Bitmap small = Bitmap.createScaledBitmap(origin, width, height, true);
        Bitmap tiny = Bitmap.createScaledBitmap(small, Math.max(1, width / 2), Math.max(1, height / 2), true);
        Bitmap blurred = Bitmap.createScaledBitmap(tiny, origin.getWidth(), origin.getHeight(), true);
        small.recycle();
        tiny.recycle();
        return blurred.isMutable() ? blurred : blurred.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static Bitmap radialBlur(Context context, Bitmap origin, Bitmap blurred, float radius,
            float centerX, float centerY) {
        Bitmap sharp = copy(origin);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setShader(new RadialGradient(centerX, centerY, Math.max(1f, radius),
                new int[]{0xFF000000, 0xFF000000, 0x00000000}, new float[]{0f, 0.8f, 1f}, Shader.TileMode.CLAMP));
        new Canvas(sharp).drawPaint(paint);
        return over(blurred, sharp);
    }

    public static Bitmap motionBlur(Context context, Bitmap origin, Bitmap blurred, float lineLength,
            float angle, float x, float y) {
        Bitmap sharp = copy(origin);
        Canvas canvas = new Canvas(sharp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        float reach = origin.getWidth() + origin.getHeight();
        float half = Math.max(1f, lineLength / 2f);
        // Clears all but the band of lineLength around the line through (x, y).
        canvas.save();
        canvas.rotate(angle, x, y);
        canvas.drawRect(x - reach, y - reach, x + reach, y - half, paint);
        canvas.drawRect(x - reach, y + half, x + reach, y + reach, paint);
        canvas.restore();
        return over(blurred, sharp);
    }

    /** With alpha, also for a photo without it (a JPEG), so the cleared parts show through. */
    private static Bitmap copy(Bitmap bitmap) {
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        copy.setHasAlpha(true);
        return copy;
    }

    private static Bitmap over(Bitmap background, Bitmap top) {
        Bitmap result = copy(background);
        new Canvas(result).drawBitmap(top, 0f, 0f, null);
        top.recycle();
        return result;
    }
}
