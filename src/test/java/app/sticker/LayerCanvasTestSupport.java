/*
 * Static helpers for the layer canvas tests: exact-size layout, a polling wait that pumps the main
 * looper, and solid-colour bitmaps.
 */
package app.sticker;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Lays views out and waits for their background work in the layer canvas tests. */
final class LayerCanvasTestSupport {
    private LayerCanvasTestSupport() {
    }

    static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * Polls up to 200 times with 20 ms sleeps, about 4 s in all, and idles the main looper each
     * round so posted results arrive. It returns without asserting on timeout, so the caller's own
     * checks must catch a condition that never came true.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
