/*
 * Builds shader programs two ways: by hand for six effects and for every blend mode but ALPHA, and
 * through EffectManager for the whole set. For each effect it checks the key the effect reports,
 * that the vertex source assigns every vec2 varying the fragment source declares, and that the
 * fragment source writes gl_FragColor. It then follows init and release through isGoodsList and
 * pollCount. The manager test also checks that the handle map matches each effect's program, and
 * that destroy empties both and releases the effects.
 */
package app.effect.shader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.gl.render.BlendMode;

/**
 * The effects and blend shaders as the registry and the pipeline's blender build them: each
 * links into a program under its key, and its vertex source feeds every varying its fragment
 * source reads. Robolectric's GLES hands out program ids but compiles nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectShadersTest {

    /**
     * Captures the name of each vec2 varying, with an optional precision word; "varying highp vec2
     * uv;" yields uv. Varyings of other types are not matched, so they go unchecked.
     */
    private static final Pattern VARYING = Pattern.compile("varying\\s+(?:\\w+\\s+)?vec2\\s+(\\w+);");

    @Test
    public void everyEffectLinksUnderItsKeyWithItsInputsFedAndReleases() {
        // Insertion order keeps the effects checked, and failures reported, in the order they were
        // added.
        Map<String, RenderEffect> effects = new LinkedHashMap<>();
        effects.put("Highlights", new AppConfig());
        effects.put("BokenBlur", new CacheManager());
        effects.put("Pixelation", new EditSession());
        effects.put("ColorBorder", new ResultCallback());
        effects.put("PointSpriteV0", new BitmapCache());
        effects.put("Shape", new MediaUtils());
        List<String> blendKeys = new ArrayList<>();
        for (BlendMode mode : BlendMode.values()) {
            // ALPHA is left out here; each other mode supplies a shader under its blend name, 13
            // in all.
            if (mode != BlendMode.ALPHA) {
                EffectShader blend = mode.createShader();
                effects.put(blend.getBlendName(), blend);
                blendKeys.add(blend.getBlendName());
            }
        }
        assertEquals(13, blendKeys.size());
        assertTrue(blendKeys.contains("MultiplyBlend"));

        for (Map.Entry<String, RenderEffect> entry : effects.entrySet()) {
            RenderEffect effect = entry.getValue();
            assertEquals(entry.getKey(), effect.getPendingCallback());
            Matcher reads = VARYING.matcher(effect.getFragmentSource());
            while (reads.find()) {
                // Looks for an assignment written as the name followed by " =" in the vertex
                // source.
                assertTrue(entry.getKey() + " needs " + reads.group(1),
                        effect.getVertexSource().contains(reads.group(1) + " ="));
            }
            assertTrue(entry.getKey(), effect.getFragmentSource().contains("gl_FragColor"));

            effect.init();
            assertTrue(entry.getKey(), effect.isGoodsList());
            // After init, pollCount is the positive program id; after release it is -2 and
            // isGoodsList is false.
            assertTrue(effect.pollCount() > 0);
            effect.release();
            assertFalse(effect.isGoodsList());
            assertEquals(-2, effect.pollCount());
        }
    }

    @Test
    public void managerBuildsEachEffectOnceAndMapsEveryKeyToItsProgramUntilDestroyed() {
        EffectManager manager = new EffectManager();
        manager.init();
        // A second init must not add effects again, so the counts stay at 52.
        manager.init();

        // 29 effects and 23 blends, each under a key of its own.
        assertEquals(52, manager.effects.size());
        assertEquals(52, manager.getHandles().size());
        for (RenderEffect effect : manager.effects) {
            String key = effect.getPendingCallback();
            // Each key's handle equals its effect's own program id.
            assertEquals(key, effect.pollCount(), (int) manager.getHandles().get(key));
            Matcher reads = VARYING.matcher(effect.getFragmentSource());
            while (reads.find()) {
                assertTrue(key + " needs " + reads.group(1), effect.getVertexSource().contains(reads.group(1) + " ="));
            }
        }
        // The keys the GPU filters look their programs up under.
        for (String key : new String[]{"NoInput", "Brightness", "Contrast", "GroundTile", "Highlights", "Hue", "LUT3D",
                "RadialSpinBlur", "Saturation", "Temperature", "TwoInput", "NormalBlend", "SoftLightBlend"}) {
            assertTrue(key, manager.getHandles().containsKey(key));
        }

        // Kept so its release can be checked after destroy clears the list.
        RenderEffect first = manager.effects.get(0);
        manager.destroy();
        assertTrue(manager.getHandles().isEmpty());
        assertTrue(manager.effects.isEmpty());
        assertEquals(-2, first.pollCount());
        // init after destroy builds the full set again.
        manager.init();
        assertEquals(52, manager.getHandles().size());
    }
}
