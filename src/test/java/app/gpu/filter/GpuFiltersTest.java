/*
 * Checks the GPU filters against an initialised EffectManager, whose handles map holds a program
 * id under each effect name. Each filter goes through init, resize, render and release. It must
 * bind the program stored under its name while initialised and report -2 once released. A filter
 * given a manager that was never initialised stays unready. AppConfig's LUT data decides its cube
 * size and when an upload is due.
 */
package app.gpu.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.effect.shader.EffectManager;
import app.gpu.shader.filter.AdTypes;

/**
 * The GPU filters against the effect registry: each takes the program held under its name, draws
 * with it and drops it on release. Robolectric's GLES hands out program ids but draws nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class GpuFiltersTest {

    @Test
    public void filtersTakeTheProgramUnderTheirNameAndDropItOnRelease() {
        EffectManager manager = new EffectManager();
        manager.init();
        // filters and keys are paired by index, so a filter added here needs its name at the same
        // place in keys.
        GlFilter[] filters = {new AdLoader(), new AppConfig(), new ContrastFilter(), new EditSession(),
                new HighlightsFilter(), new MenuItemHolder(), new MenuRenderer(), new ResultCallback(), new EventBus()};
        String[] keys = {"Hue", "LUT3D", "Contrast", "RadialSpinBlur", "Highlights", "Saturation", "Temperature",
                "Brightness", "TwoInput"};
        for (int i = 0; i < filters.length; i++) {
            GlFilter filter = filters[i];
            filter.init(manager);
            filter.resize(640, 480);
            assertEquals(keys[i], filter.getFilterName());
            // The key doubles as the assert message, naming the filter that failed.
            assertEquals(keys[i], (int) manager.getHandles().get(keys[i]), filter.getProgram());
            assertTrue(keys[i], filter.isInitialized());
            // Robolectric draws nothing, so render only has to run without throwing.
            filter.render(new int[]{7, 8}, 3, 640);
            filter.release();
            assertFalse(keys[i], filter.isInitialized());
            // -2 marks "no program", after release just as when init finds none.
            assertEquals(-2, filter.getProgram());
        }

        GroundTileFilter tile = new GroundTileFilter();
        tile.init(manager);
        assertTrue(tile.isProgramReady());
        assertEquals((int) manager.getHandles().get("GroundTile"), tile.getProgram());
        tile.render(new int[]{7}, 3, 0);
        tile.release();
        assertFalse(tile.isProgramReady());

        int[] programInHook = {0};
        // The anonymous subclass records the handle inside onAfterInit, to show the program is
        // already bound when the hook runs.
        AdTypes pass = new AdTypes() {
            @Override
            public void onAfterInit() {
                programInHook[0] = getProgramHandle();
            }
        };
        pass.init(manager);
        assertTrue(pass.isAdView());
        assertEquals((int) manager.getHandles().get("NoInput"), pass.getProgramHandle());
        assertEquals("the after-init hook sees the bound program", pass.getProgramHandle(), programInHook[0]);
        pass.release();
        assertFalse(pass.isAdView());
    }

    @Test
    public void filterWithoutItsProgramDrawsNothing() {
        AdLoader hue = new AdLoader();
        // A manager that was never init()ed holds no programs, so the filter finds none and its
        // uniform location stays -1.
        hue.init(new EffectManager());
        assertFalse(hue.isReady());
        assertEquals(-2, hue.getProgram());
        assertEquals(-1, hue.hueLocation);
    }

    @Test
    public void lutSizeFollowsTheDataAndUploadsOncePerData() {
        AppConfig lut = new AppConfig();
        // 33×33×33 RGB triples: 35937 × 3 = 107811 bytes, from which the size 33 is derived back.
        byte[] data = new byte[33 * 33 * 33 * 3];
        lut.setLutData(data);
        assertEquals(33, lut.getLutSize());
        assertEquals(data.length, lut.getLutBuffer().capacity());
        // One upload clears the pending flag.
        lut.uploadLut(1);
        assertFalse(lut.isNeedsUpload());
        // Null data changes neither the size nor the flag, so no second upload is requested.
        lut.setLutData(null);
        assertEquals(33, lut.getLutSize());
        assertFalse(lut.isNeedsUpload());
    }
}
