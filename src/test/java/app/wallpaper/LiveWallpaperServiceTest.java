/*
 * Tests the live wallpaper service and its painter, engine.Builder, under Robolectric's native
 * graphics so pixels can be read back. BitmapHolder is a SurfaceHolder whose canvases all draw
 * into one 320x640 bitmap and which counts posted canvases. The first test checks the engine type,
 * the one-minute poll interval, and that both a frame and a later draw paint pixels. The second
 * test makes every drawBitmap throw and checks that drawFrame reports failure while each locked
 * canvas is still posted.
 */
package app.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.wallpaper.engine.Builder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest {
    /** A surface whose frames land in a bitmap. */
    static class BitmapHolder implements SurfaceHolder {
        final Bitmap frame = Bitmap.createBitmap(320, 640, Bitmap.Config.ARGB_8888);
        /**
         * The surface always reports itself valid, so the painter goes on to lock a canvas.
         */
        final Surface surface = new Surface(new SurfaceTexture(false)) {
            @Override public boolean isValid() { return true; }
        };
        int posted;

        @Override public Surface getSurface() { return surface; }
        /**
         * Each lock returns a new Canvas over the same bitmap, so successive draws accumulate in
         * frame.
         */
        @Override public Canvas lockCanvas() { return new Canvas(frame); }
        @Override public Canvas lockCanvas(Rect dirty) { return new Canvas(frame); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { posted++; }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, 320, 640); }
    }

    @Test
    public void theServiceMakesAnEngineAndThePainterFillsTheFrameAndRepaintsEachMinute() {
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        assertTrue(engine instanceof LiveWallpaperService.PaintEngine);

        BitmapHolder holder = new BitmapHolder();
        Builder painter = new Builder(holder);
        // The poll interval of 60000 ms means the painter repaints once a minute.
        assertEquals(60000L, painter.getPollInterval());
        assertTrue(painter.drawFrame());
        // A non-zero pixel near the top that differs from one near the bottom shows the frame was
        // filled, and not with a single colour.
        assertNotEquals(0, holder.frame.getPixel(10, 10));
        assertNotEquals(holder.frame.getPixel(10, 10), holder.frame.getPixel(10, 630));
        // The bitmap is cleared before draw(), so any colour at the kept rect's centre afterwards
        // came from that call.
        holder.frame.eraseColor(0);
        painter.draw();
        // Two posts are expected: one from drawFrame and one from draw.
        assertEquals(2, holder.posted);
        assertNotEquals("the kept part is repainted", 0, holder.frame.getPixel(painter.getRect().centerX(), painter.getRect().centerY()));
        painter.recycle();
    }

    @Test
    public void aFailedDrawStillPostsTheCanvasAndAFailedFrameIsNoSuccess() {
        BitmapHolder holder = new BitmapHolder() {
            // Both lock overloads return the throwing canvas, so whichever one the painter uses
            // fails on drawBitmap.
            @Override public Canvas lockCanvas() { return lockCanvas(null); }
            @Override public Canvas lockCanvas(Rect dirty) {
                return new Canvas(frame) {
                    @Override public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                        throw new RuntimeException("Canvas: trying to use a recycled bitmap");
                    }
                };
            }
        };
        Builder painter = new Builder(holder);
        assertFalse(painter.drawFrame());
        painter.draw();
        // Even though drawing fails, each lock still ends in a post, so the count reaches two.
        assertEquals(2, holder.posted);
    }
}
