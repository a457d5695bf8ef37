/*
 * Renders brush layers, layer groups and mask layers into 40 by 40 bitmaps with native graphics
 * and checks single pixels. An eraser stroke set on a brush layer only hides pixels while drawing
 * until commitEdit writes it into the layer bitmap. A group applies opacity and colour settings
 * when drawn, and a mask layer shows its own bitmap only where the base layer has pixels.
 */
package app.paint.brush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.camera.promotion.impl.data.model.ImageAdjustments;
import app.ui.image.filter.layer.blend.model.CacheEntry;
import app.ui.image.filter.mask.LayerItem;
import app.ui.image.filter.params.FilterParams;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayerModelTest {
    /**
     * Returns a 40 by 40 ARGB bitmap filled with one colour.
     */
    private static Bitmap solid(int color) {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** An eraser stroke 8 px wide across the middle row. */
    private static LayerItem eraserStrokeAcross() {
        // With an 8 px width along y = 20, the stroke covers about rows 16 to 24, so pixel (20,
        // 20) lies inside it and (20, 5) outside.
        LayerItem stroke = new LayerItem();
        stroke.maskType = 1;
        stroke.strokeWidth = 8;
        stroke.path.moveTo(0, 20);
        stroke.path.lineTo(40, 20);
        return stroke;
    }

    /**
     * Draws onto a fresh transparent bitmap of the same size, so pixels the layer leaves unpainted
     * read alpha 0.
     */
    private static Bitmap render(BaseImageDrawable layer) {
        Bitmap out = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(out), 0);
        return out;
    }

    @Test
    public void aCommittedStrokeErasesTheBrushLayerWhereItRan() {
        BrushLayer layer = new BrushLayer(new FilterParams(), solid(Color.RED));
        LayerItem stroke = eraserStrokeAcross();
        layer.setStrokes(null, stroke);
        // Before the commit the stroke only hides the pixels it covers when drawn.
        assertEquals(0, Color.alpha(render(layer).getPixel(20, 20)));
        assertEquals(Color.RED, layer.getBitmap().getPixel(20, 20));

        // commitEdit returns true when a pending stroke was written into the bitmap, and it clears
        // pendingStroke afterwards.
        assertTrue(layer.commitEdit(false));
        assertEquals(0, Color.alpha(layer.getBitmap().getPixel(20, 20)));
        assertEquals(Color.RED, layer.getBitmap().getPixel(20, 5));
        assertNull(layer.pendingStroke);
        // Nothing left to commit, and no eraser buffer was painted.
        assertFalse(layer.commitEdit(false));
        assertFalse(layer.commitEdit(true));
    }

    @Test
    public void strokesStillEraseAfterTheBuffersArePreparedAgain() {
        BrushLayer layer = new BrushLayer(new FilterParams(), solid(Color.BLUE));
        LayerItem stroke = eraserStrokeAcross();
        layer.setStrokes(null, stroke);
        render(layer);
        // Preparing the buffers again after a draw must keep the pending stroke, so the later
        // commit still erases the middle row.
        layer.prepareBuffers();

        assertTrue(layer.commitEdit(false));
        assertEquals(0, Color.alpha(layer.getBitmap().getPixel(20, 20)));
    }

    @Test
    public void aGroupDrawsItsBaseWithOpacityAndColourSettings() {
        LayerGroup group = new LayerGroup(new FilterParams(), solid(Color.RED));
        CacheEntry blend = new CacheEntry();
        // Opacity 50 halves the alpha: 255 × 50 / 100 ≈ 127, checked within 2.
        blend.opacity = 50;
        group.getFilterParams().cacheEntry = blend;
        ImageAdjustments grey = new ImageAdjustments();
        // Zero saturation turns red grey, so the red and green channels come out equal within 2.
        grey.saturation = 0f;
        group.setColorSettings(grey);

        int pixel = render(group).getPixel(10, 10);
        assertEquals(127, Color.alpha(pixel), 2);
        assertEquals(Color.red(pixel), Color.green(pixel), 2);
        // The group reports the opacity held in its blend entry.
        assertEquals(50, group.getOpacity());
    }

    @Test
    public void aMaskLayerShowsItsBitmapOnlyInsideTheBaseLayersShape() {
        // Only the left half, x 0 to 19, is opaque blue; the right half stays transparent and
        // gives the mask its shape.
        Bitmap leftHalf = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 40; y++) {
                leftHalf.setPixel(x, y, Color.BLUE);
            }
        }
        LayerGroup group = new LayerGroup(new FilterParams(), leftHalf);
        MaskImageDrawable mask = group.createMaskLayer(solid(Color.WHITE));
        // In render mode 0, pixel (5, 20) in the blue half shows the mask's white, while (35, 20)
        // outside the shape stays transparent.
        mask.setRenderMode(0);

        Bitmap shown = render(group);
        assertEquals(Color.WHITE, shown.getPixel(5, 20));
        assertEquals(0, Color.alpha(shown.getPixel(35, 20)));
        // A second mask bitmap goes into the same mask layer.
        assertSame(mask, group.createMaskLayer(solid(Color.GREEN)));
        // The green bitmap has replaced the white one in that same layer.
        assertEquals(Color.GREEN, render(group).getPixel(5, 20));
        // A hidden mask leaves the base layer as it is.
        mask.setVisible(false);
        assertEquals(Color.BLUE, render(group).getPixel(5, 20));
    }
}
