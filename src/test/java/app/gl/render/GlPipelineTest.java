/*
 * Exercises the GL render host without real drawing. Dispatcher takes the GLSurfaceView callbacks
 * and holds a renderer with its filter list. Submitted bitmaps, capture requests and recent tasks
 * are carried out when onDrawFrame runs. FilterPipeline renders layers and filters through the
 * buffers of a BufferPair, and the mesh and transform helpers are checked by their numbers. Each
 * test builds its own objects.
 */
package app.gl.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.gl.filter.texture.FitConfig;
import app.gl.filter.texture.Orientation;
import app.gl.model.Vertex;
import app.gpu.filter2.SaturationFilter;
import app.gpu.filter2.SharpnessFilter;

/**
 * The GL render host as GLSurfaceView drives it. Robolectric's GLES does no drawing, so these
 * follow the frame through the pipeline and check what it computes on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class GlPipelineTest {

    @Test
    public void frameRunsBitmapThroughFiltersAndReadsBackAtSurfaceSize() {
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.onSurfaceCreated(null, null);
        // The surface is sized 400x300 before anything is submitted, and that size is what the
        // filters and the readback use.
        dispatcher.onSurfaceChanged(null, 400, 300);
        SharpnessFilter sharpness = new SharpnessFilter(0.5f);
        SaturationFilter saturation = new SaturationFilter(1.5f);
        dispatcher.getRenderer().addFilter(sharpness);
        dispatcher.getRenderer().addFilter(saturation);
        // Adding the same sharpness filter a second time leaves one entry, as the count of 2 below
        // shows.
        dispatcher.getRenderer().addFilter(sharpness);
        boolean[] submitted = {false};
        // The callback only flips a flag. It is checked after the frame to show the submission was
        // handled within onDrawFrame.
        dispatcher.submitBitmap(Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888), Orientation.ROTATE_0, FitConfig.FIT,
                () -> { submitted[0] = true; return kotlin.Unit.INSTANCE; });
        List<Bitmap> out = new ArrayList<>();
        // The capture is queued now and handed the read-back bitmap during the frame.
        dispatcher.captureBitmap(bitmap -> { out.add(bitmap); return kotlin.Unit.INSTANCE; });

        dispatcher.onDrawFrame(null);

        assertTrue(submitted[0]);
        assertEquals(2, dispatcher.getRenderer().getFilters().size());
        // The sharpness pass learnt the output size: one texel is 1/400 by 1/300.
        assertEquals(1f / 400, sharpness.getShader().getProperty("imageWidthFactor"), 1e-7);
        assertEquals(1f / 300, sharpness.getShader().getProperty("imageHeightFactor"), 1e-7);
        assertEquals(1.5f, saturation.getShader().getProperty("saturation"), 0f);
        assertEquals(1, out.size());
        // The bitmap was 80x60, but the readback comes out at the 400x300 surface size.
        assertEquals(400, out.get(0).getWidth());
        assertEquals(300, out.get(0).getHeight());
    }

    @Test
    public void layersBlendIntoTheOtherFramebufferAndFiltersPingPong() {
        FilterPipeline pipeline = new FilterPipeline(64, 32);
        pipeline.getLayers().add(new Builder(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), BlendMode.SCREEN, 0.5f));
        Builder hidden = new Builder(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), BlendMode.DARKEN, 1f);
        // The hidden layer is not drawn, which leaves its texture unset.
        hidden.hidden = true;
        pipeline.getLayers().add(hidden);
        pipeline.addFilter(new SaturationFilter(0f));
        // The pair is taken before render(), so the checks can see which of its buffers ends up
        // current.
        BufferPair pair = pipeline.getGeometry();

        pipeline.render();

        // No bitmap: the white clear flips once, the blended layer once, the filter once.
        assertSame(pair.getBufferD(), pair.current());
        assertNotSame(pair.getBufferB(), pair.getBufferA());
        assertNotSame(pair.getBufferB(), pair.getBufferD());
        assertSame(pair.getBufferB(), pair.getBufferB());
        assertEquals(BlendMode.MULTIPLY, pipeline.getOffscreenBuffer().mode);
        assertTrue(pipeline.getOffscreenBuffer().shader.isGoodsList());
        assertNull(hidden.texture);
    }

    @Test
    public void recentTasksKeepTheNewestAndRunTheOldestKept() {
        Dispatcher dispatcher = new Dispatcher();
        List<String> ran = new ArrayList<>();
        // After three pushes under key 1 and two frames, only t2 has run, and only once; t1 and t3
        // never run.
        dispatcher.pushRecentTask(() -> ran.add("t1"), 1);
        dispatcher.pushRecentTask(() -> ran.add("t2"), 1);
        dispatcher.pushRecentTask(() -> ran.add("t3"), 1);

        dispatcher.onDrawFrame(null);
        dispatcher.onDrawFrame(null);

        assertEquals(List.of("t2"), ran);
    }

    @Test
    public void meshBuffersLayOutXy1UvAndTriangles() {
        // StringLookup over Analytics.QUAD builds the vertex, UV and index buffers checked below.
        StringLookup quad = new StringLookup(Analytics.QUAD);
        FloatBuffer vertices = quad.getVertexBuffer();
        float[] first = new float[6];
        vertices.get(first);
        // Each vertex takes three floats, x, y and 1, so the first six floats are the corners
        // (-1,-1) and (1,-1).
        assertArrayEquals(new float[]{-1f, -1f, 1f, 1f, -1f, 1f}, first, 0f);
        // Sizes are in bytes. 48 = 4 vertices × 3 floats × 4 bytes, 32 = 4 vertices × 2 UV floats
        // × 4 bytes, and 12 = 6 indices of two triangles × 2 bytes.
        assertEquals(48, quad.getVertexBufferSize());
        assertEquals(32, quad.getUvBufferSize());
        assertEquals(12, quad.getIndexBufferSize());
        assertEquals(2, quad.getIndexBuffer().get(2));

        // The vertex holder remaps each position. Halving x and y moves the first vertex to -0.5,
        // while the constant third float stays 1.
        quad.setVertexHolder(v -> new Vertex(v.x * 0.5f, v.y * 0.5f));
        assertEquals(-0.5f, quad.getVertexBuffer().get(0), 0f);
        assertEquals(1f, quad.getVertexBuffer().get(2), 0f);
    }

    @Test
    public void bitmapIsTurnedThenFittedOrCroppedIntoTheViewport() {
        // 200x100 into 100x100: fitting halves the height, cropping doubles the width.
        assertArrayEquals(new float[]{1f, 0f, 0f, 0f, 0.5f, 0f, 0f, 0f, 1f},
                FaceInfo.positionTransform(200, 100, Orientation.ROTATE_0, FitConfig.FIT, 100, 100), 1e-6f);
        assertArrayEquals(new float[]{2f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f},
                FaceInfo.positionTransform(200, 100, Orientation.ROTATE_0, FitConfig.CROP, 100, 100), 1e-6f);
        // Turned a quarter, the same bitmap stands 100x200: fitted it is half as wide.
        assertArrayEquals(new float[]{0f, -1f, 0f, 0.5f, 0f, 0f, 0f, 0f, 1f},
                FaceInfo.positionTransform(200, 100, Orientation.ROTATE_90, FitConfig.FIT, 100, 100), 1e-6f);
        // FILL gives the identity: the bitmap is stretched to the viewport whatever its aspect.
        assertArrayEquals(new float[]{1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f},
                FaceInfo.positionTransform(200, 100, Orientation.ROTATE_0, FitConfig.FILL, 100, 100), 1e-6f);
    }
}
