/*
 * Singleton that paints a bitmap of the requested size with a vertical linear gradient. The first
 * colour sits at y 0 and the second at the bottom edge.
 */
package app.wallpaper.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/** Makes the wallpaper's picture: a full-size frame with the program's two-colour gradient. */
public final class AdLoader {
    public static final AdLoader instance = new AdLoader();

    private AdLoader() {
    }

    public Bitmap createBitmap(int width, int height) {
        // Bitmap.createBitmap rejects a zero or negative size, so such sizes return null instead,
        // for example 0 by 1920.
        if (width <= 0 || height <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // CLAMP has no visible effect because the gradient spans exactly the bitmap's height.
        paint.setShader(new LinearGradient(0, 0, 0, height, 0xFF1E3A5F, 0xFFF2A65A, Shader.TileMode.CLAMP));
        new Canvas(bitmap).drawRect(0, 0, width, height, paint);
        return bitmap;
    }
}
