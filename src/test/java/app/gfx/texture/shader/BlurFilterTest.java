/*
 * Checks how BlurFilter sizes its output and whether it builds its Gaussian stage, depending on
 * the static ResultCallback.supportsGles30 flag. A Picture node attached in front of the filter
 * pushes one frame of a given size. The sink behind the filter records the size of the input it is
 * handed, as WIDTHxHEIGHT.
 */
package app.gfx.texture.shader;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.gfx.text.format.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlurFilterTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();

    /** The picture that goes in, and the node that takes the blur's result. */
    private static class Picture extends imaging.gl.core.input.CacheManager {
        void send(int width, int height) {
            setWidth(width);
            setHeight(height);
            // The size is set before deliver, so the filter sees it when the frame arrives.
            deliver(7, true);
        }
    }

    private final imaging.gl.core.filter.CacheManager sink = new imaging.gl.core.filter.CacheManager() {
        @Override
        public void setup(int texture, imaging.gl.core.input.CacheManager child, boolean newData) {
            results.add(child.getWidth() + "x" + child.getHeight());
        }
    };

    @After
    public void restore() {
        // The flag is static, so it is put back to false after each test for the next one.
        ResultCallback.supportsGles30 = false;
    }

    private BlurFilter blur(int width, int height) {
        BlurFilter filter = new BlurFilter(app, 3f, 0.01f);
        Picture picture = new Picture();
        picture.attach(filter);
        filter.attach(sink);
        picture.send(width, height);
        return filter;
    }

    @Test
    public void withGles3TheGaussianPassJoinsTheQuarterSizeAndTheSigmaChainWithTheOutputScale() {
        ResultCallback.supportsGles30 = true;
        BlurFilter filter = blur(400, 200);
        // A 400x200 frame reaches the sink at a quarter per side, 100x50.
        assertEquals(List.of("100x50"), results);
        assertEquals(0.01f, filter.imagePath.sigma, 0f);
    }

    @Test
    public void withoutGles3OneChainScalesToHalfAndBoxBlurs() {
        BlurFilter filter = blur(400, 200);
        // Without GLES 3.0 the same frame reaches the sink at half size, 200x100, and no imagePath
        // is built.
        assertEquals(List.of("200x100"), results);
        assertEquals(null, filter.imagePath);
    }
}
