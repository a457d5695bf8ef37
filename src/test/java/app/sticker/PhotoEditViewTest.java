/*
 * Exercises the editor canvas of an EnhanceScreen whose root is laid out at 400×200. A picture is
 * set, layers are added through the screen's navigator, and flattenStickers bakes them into a new
 * background bitmap, emptying the layer list. Pixels of the result show layer order, untouched
 * picture areas and a background mask drawn beneath.
 */
package app.sticker;

import static app.sticker.LayerCanvasTestSupport.layout;
import static app.sticker.LayerCanvasTestSupport.solid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.cutout.edit.EnhanceScreen;
import app.paint.brush.BrushLayer;
import app.paint.brush.MaskImageDrawable;
import app.ui.image.filter.params.FilterParams;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditViewTest {
    /**
     * The root is made the content view first so it is attached, and it is laid out before the
     * editor is fetched from the screen.
     */
    private static PhotoEditView canvasOfTheCutoutPanel(EnhanceScreen screen, Activity activity) {
        activity.setContentView(screen.root);
        layout(screen.root, 400, 200);
        return EnhanceScreen.getEditor(screen);
    }

    @Test
    public void theCutoutPanelsCanvasShowsThePictureTakesLayersAndBakesThemIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EnhanceScreen screen = new EnhanceScreen(activity);
        PhotoEditView canvas = canvasOfTheCutoutPanel(screen, activity);

        // With a null picture the loading list stays visible and flattenStickers returns false.
        canvas.setBitmap(null);
        assertEquals("no picture yet: the loading sign stays", View.VISIBLE, canvas.goodsList.getVisibility());
        assertFalse("nothing to bake", canvas.flattenStickers());

        Bitmap photo = solid(400, 200, Color.GRAY);
        canvas.setBitmap(photo);
        assertEquals(View.GONE, canvas.goodsList.getVisibility());
        screen.navigator.createLayer(canvas, 1, solid(50, 50, Color.RED));
        screen.navigator.createLayer(canvas, 1, solid(20, 20, Color.BLUE));
        assertEquals(2, canvas.getStickerList().size());

        assertTrue(canvas.flattenStickers());
        assertTrue(canvas.getStickerList().isEmpty());
        Bitmap baked = canvas.getBackgroundBitmap();
        assertNotSame(photo, baked);
        assertEquals(400, baked.getWidth());
        // (10,10) lies under both layers and shows blue, the later one. (40,40) is outside the 20
        // px blue layer but inside the 50 px red one.
        assertEquals(Color.BLUE, baked.getPixel(10, 10));
        assertEquals(Color.RED, baked.getPixel(40, 40));
        // (300,100) lies outside both layers, so the grey picture shows through.
        assertEquals(Color.GRAY, baked.getPixel(300, 100));
    }

    @Test
    public void aChosenBackgroundIsBakedInUnderTheLayers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EnhanceScreen screen = new EnhanceScreen(activity);
        PhotoEditView canvas = canvasOfTheCutoutPanel(screen, activity);
        canvas.setBitmap(solid(400, 200, Color.GRAY));
        Bitmap back = solid(40, 20, Color.GREEN);
        // The mask is built from a 40×20 green bitmap. Green later shows at (300,100), far beyond
        // 40×20, where the plain picture would be grey.
        canvas.getStickerLayout().getStickerView().setBackgroundLayerMask(new MaskImageDrawable(new BrushLayer(new FilterParams(), back), new FilterParams(), back));
        screen.navigator.createLayer(canvas, 1, solid(50, 50, Color.RED));

        assertTrue(canvas.flattenStickers());
        assertEquals(Color.RED, canvas.getBackgroundBitmap().getPixel(40, 40));
        assertEquals("the background shown is in the picture", Color.GREEN, canvas.getBackgroundBitmap().getPixel(300, 100));
    }
}
