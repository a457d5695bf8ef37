/*
 * A Robolectric test of SpiralImageView that uses native graphics so real pixels can be read back.
 * It sets a blue picture, waits for the view to produce a person mask by itself, then gives it a
 * red spiral layer from a temporary PNG and renders. The centre pixel must stay blue and a corner
 * pixel must turn red. The view's image matrix translation must not change.
 */
package app.sticker;

import static app.sticker.LayerCanvasTestSupport.await;
import static app.sticker.LayerCanvasTestSupport.layout;
import static app.sticker.LayerCanvasTestSupport.solid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.core.module.edit.effect.data.model.AgeItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpiralImageViewTest {
    /**
     * Holds the spiral PNG; the rule deletes the folder after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theSpiralGoesBehindThePersonAndStaysOnScreenAfterRendering() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpiralImageView view = new SpiralImageView(activity, null);
        // The view is given its 100 by 100 size before the picture arrives, so the picture has an
        // area to be placed into.
        layout(view, 100, 100);
        view.setBitmap(solid(100, 100, Color.BLUE), false);
        // No spiral yet: nothing to render.
        assertNull(view.renderToBitmap());
        // The mask is produced asynchronously; the assertion after the wait names what failed if
        // it never came.
        await(() -> view.maskBitmap != null);
        assertNotNull("the person mask arrives", view.maskBitmap);
        // Draws once onto a throwaway canvas before the spiral is set; the result isn't checked.
        view.draw(new Canvas(solid(100, 100, Color.BLACK)));

        // A solid red 100 by 100 PNG, so any pixel the spiral covers reads exactly red.
        File layer = folder.newFile("spiral.png");
        try (FileOutputStream out = new FileOutputStream(layer)) {
            solid(100, 100, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The second path names a file that is never created; the render must still succeed
        // without it.
        view.setSpiral(new AgeItem("Spiral", layer.getPath(), folder.getRoot() + "/missing.png"));
        float[] before = new float[9];
        // In Android's matrix value order, index 2 is the x translation, which is the value
        // compared after rendering.
        view.imageMatrix.getValues(before);

        Bitmap result = view.renderToBitmap();
        assertEquals("the person stays in front", Color.BLUE, result.getPixel(50, 50));
        assertEquals("the spiral fills the background", Color.RED, result.getPixel(15, 15));
        float[] after = new float[9];
        view.imageMatrix.getValues(after);
        // Only the x translation is compared, within 0.001.
        assertEquals("rendering leaves the on-screen placement alone", before[2], after[2], 0.001f);
    }
}
