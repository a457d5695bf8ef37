/*
 * A 100×100 striped photo goes through BlurMaskLayout's person mask and blur preview. computeMask
 * answers through a callback, and the test polls for that answer before it goes on. After show()
 * and 600 ms of looper time, blur type 1 keeps the centre pixel as it was and greys a stripe pixel
 * near the edge. Setting the unknown type 7 must leave the same edited bitmap object in place.
 */
package app.sticker;

import static app.sticker.LayerCanvasTestSupport.await;
import static app.sticker.LayerCanvasTestSupport.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Native graphics mode gives Bitmaps real pixels and real drawing, which the pixel comparisons
 * depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurMaskLayoutTest {
    @Test
    public void theBackgroundIsBlurredBehindTheSharpPerson() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BlurMaskLayout blur = new BlurMaskLayout(activity, null);
        activity.setContentView(blur);
        layout(blur, 200, 200);
        // Thin black and white stripes: a blur turns them grey.
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                // x % 4 < 2 makes columns 0 and 1 black and columns 2 and 3 white. Pixel (3, 50)
                // therefore starts white and can only turn grey by blurring.
                photo.setPixel(x, y, x % 4 < 2 ? Color.BLACK : Color.WHITE);
            }
        }
        blur.setOriginBitmap(photo);
        List<Boolean> found = new ArrayList<>();
        blur.computeMask(hasPerson -> {
            found.add(hasPerson);
            return Unit.INSTANCE;
        });
        // The mask answers asynchronously; await polls until the callback has run, and then it
        // must have reported exactly one `true`.
        await(() -> !found.isEmpty());
        assertEquals(List.of(true), found);

        blur.show();
        // 600 ms of main-looper time lets the preview finish before the edited bitmap is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, blur.getBlurType());
        Bitmap edited = blur.getEditedBitmap();
        // Pixel (50, 50) lies in the area the mask treats as the person, so it must match the
        // original exactly.
        assertEquals("the person stays sharp", photo.getPixel(50, 50), edited.getPixel(50, 50));
        int background = edited.getPixel(3, 50);
        assertNotEquals(Color.BLACK, background);
        assertNotEquals(Color.WHITE, background);

        // A blur type the layout doesn't know leaves the picture as it was.
        blur.setBlurType(7);
        blur.updateBlurPreview();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // assertSame checks object identity: the unknown type produced no new bitmap, and the
        // picked-pixel flag stays set.
        assertSame(edited, blur.getEditedBitmap());
        assertTrue(blur.getHasPickPixel());
    }
}
