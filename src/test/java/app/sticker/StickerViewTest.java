/*
 * A Robolectric test of how StickerView picks a layer, both by touch and by attaching stickers.
 * The host callbacks are Java dynamic proxies that ignore every call, except that one named method
 * copies the reported matrix onto the layer so that moves take effect. Taps are sent as a down and
 * an up event at the same point. The main looper then runs 400 ms ahead so that delayed tap
 * handling completes. Drawing in template mode 2 must leave no null handle.
 */
package app.sticker;

import static app.sticker.LayerCanvasTestSupport.layout;
import static app.sticker.LayerCanvasTestSupport.solid;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;

import app.paint.brush.BaseImageDrawable;
import app.ui.image.filter.gesture.touch.StickerHistory;
import app.ui.image.filter.mask.LayerTransformListener;
import app.ui.image.filter.params.FilterParams;
import photo.editor.core.ui.sticker.items.ImageSticker;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    @Test
    public void aTapBesideThePicturePicksNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickerView view = new StickerView(activity, null);
        activity.setContentView(view);
        // Gives the view a 1000 by 1000 size, which the coordinates of the taps below assume.
        layout(view, 1000, 1000);
        // The host's part: it keeps the record of the layers and applies each move the canvas reports.
        view.setGLDataHelper(host(StickerHistory.class, null));
        view.setOnLayerListener(host(LayerTransformListener.class, "onTransformChanged"));
        view.setTouchEnabled(true);
        // A wide picture: it fills the middle band of the view, from y 250 to 750.
        view.setBgImageBitmap(solid(500, 250, Color.GRAY));
        ImageSticker sticker = new ImageSticker(new FilterParams(), solid(100, 100, Color.RED));
        // The second tap, at (250, 350), falls at the middle of the square where this translation
        // puts the 100 by 100 sticker.
        sticker.getMatrix().setTranslate(200f, 300f);
        view.attachLayer(sticker);

        // y 900 is below the picture's band, so the tap lands outside the picture.
        tap(view, 500f, 900f);
        assertNull("a tap beside the picture picks nothing", view.getHandingLayer());
        tap(view, 250f, 350f);
        assertSame(sticker, view.getHandingLayer());
        // In template mode 2 the picked layer's handles are drawn too.
        view.setTemplateMode(2);
        view.draw(new Canvas(solid(1000, 1000, Color.BLACK)));
        // Every handle drawn for the picked layer must exist; a null entry means one wasn't
        // created.
        assertFalse(view.handles.contains(null));
        // A sticker attached with selection is the one picked; one attached without leaves the pick.
        ImageSticker picked = new ImageSticker(new FilterParams(), solid(50, 50, Color.BLUE));
        // true makes the new sticker the picked one, replacing the earlier pick.
        view.attachSticker(picked, true);
        assertSame(picked, view.getHandingLayer());
        // false attaches the sticker without changing which one is picked.
        view.attachSticker(new ImageSticker(new FilterParams(), solid(50, 50, Color.GREEN)), false);
        assertSame(picked, view.getHandingLayer());
    }

    @SuppressWarnings("unchecked")
    private static <T> T host(Class<T> type, String applies) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // The named method must take the layer as its first argument and the new matrix as its
            // second; the matrix is copied into the layer's own matrix.
            if (method.getName().equals(applies)) {
                ((BaseImageDrawable) args[0]).getMatrix().set((Matrix) args[1]);
            }
            return null;
        });
    }

    private static void tap(StickerView view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // Moves the paused main looper's clock on by 400 ms, so messages posted with a delay after
        // the up event run before the test checks the pick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static void touch(StickerView view, int action, float x, float y) {
        // Down time and event time are the same moment, and meta state 0 means no modifier keys.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once dispatched, so the view must not keep a reference
        // to it.
        event.recycle();
    }
}
