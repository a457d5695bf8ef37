/*
 * Runs an 80x60 bitmap through one PEffection filter twice with a single FilterPipeline, once with
 * a callback and once without. It checks that the output keeps the input size and that the
 * callback gets the very bitmap returned. It also checks that release clears the pipeline's
 * request, after which process throws.
 */
package app.render.gl.processing.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import imaging.core.pipeline.filter.PEffection;

@RunWith(RobolectricTestRunner.class)
public class FilterPipelineTest {

    @Test
    public void bitmapRunsThroughTheFilterAtItsOwnSizeAndTheFilterCanBeUsedAgain() {
        FilterPipeline pipeline = new FilterPipeline();
        pipeline.setBitmap(Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888));
        PEffection filter = new PEffection();
        // A one-element array so the lambda can record what it was given.
        Bitmap[] called = {null};

        Bitmap first = pipeline.process(filter, bitmap -> called[0] = bitmap);
        Bitmap second = pipeline.process(filter);

        assertEquals(80, first.getWidth());
        assertEquals(60, first.getHeight());
        // The same object, not an equal copy.
        assertSame(first, called[0]);
        assertEquals(60, second.getHeight());

        pipeline.release();
        assertNull(pipeline.request);
        // Released, the pipeline has no bitmap to run.
        assertThrows(NullPointerException.class, () -> pipeline.process(filter));
    }
}
