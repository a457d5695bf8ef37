/*
 * Tests the promotion settings read through PrefsReader's "camera_promotion.prop", and
 * ImageAdjustments' JSON loading and copying. Each settings value checked is expected to fall back
 * to its default when the value is out of range. The tearDown method writes an empty file, so the
 * next test starts from the defaults.
 */
package app.camera.promotion.impl.data;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import app.camera.promotion.impl.data.model.ImageAdjustments;
import app.camera.promotion.impl.data.storage.CacheEntry;
import lib.context.core.AppContextHolder;
import lib.prefs.base.PrefsReader;

/** The camera promotion's settings with their ranges, and adjustments read from JSON. */
@RunWith(RobolectricTestRunner.class)
public class PromotionDataTest {
    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Empty settings restore every default for the next test.
        settings("");
    }

    /**
     * Replaces the whole settings file with the text, as UTF-8.
     */
    private static void settings(String text) {
        PrefsReader.update("camera_promotion.prop", text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void settingsOutsideTheirRangeFallBack() {
        // The defaults with no file are a start of 3, an interval of 5, at most 2 displays and a
        // 60 request interval.
        assertEquals(3, CacheEntry.getFeedStartParam());
        assertEquals(5, CacheEntry.getFeedIntervalParam());
        assertEquals(2, CacheEntry.getMaxDisplayCount());
        assertEquals(60, CacheEntry.getRequestIntervalTime());
        assertEquals("http://127.0.0.1:18318/camera/api/activity/banner/types/list", CacheEntry.getPromotionUrl());

        // A start of 21 falls back to 3 and a max of 100 falls back to 2, while an interval of 0
        // and a request interval of 500 are kept.
        settings("feed_start_param=21\nfeed_interval_param=0\nfeed_max_display_count=100\nrequest_interval_time=500\n");
        assertEquals(3, CacheEntry.getFeedStartParam());
        assertEquals(0, CacheEntry.getFeedIntervalParam());
        assertEquals(2, CacheEntry.getMaxDisplayCount());
        assertEquals(500, CacheEntry.getRequestIntervalTime());

        // A start of 1 and a max of 99 are kept, but an interval of 21 falls back to 5. So 1 and
        // 99 are inside their ranges, and 21 and 100 are outside.
        settings("feed_start_param=1\nfeed_interval_param=21\nfeed_max_display_count=99\n");
        assertEquals(1, CacheEntry.getFeedStartParam());
        assertEquals(5, CacheEntry.getFeedIntervalParam());
        assertEquals(99, CacheEntry.getMaxDisplayCount());
    }

    @Test
    public void adjustmentsTakeOnlyNumbersFromJson() throws Exception {
        ImageAdjustments a = new ImageAdjustments();
        // Contrast is given as the string "high", which is not a number.
        a.fromJson(new JSONObject("{\"brightness\":1.5,\"contrast\":\"high\",\"shadows\":0.25}"));
        assertEquals(1.5f, a.brightness, 0f);
        // Contrast stays at its default of 1.
        assertEquals(1f, a.contrast, 0f);
        assertEquals(0.25f, a.shadows, 0f);
        // Copying from null puts the defaults back: brightness 1 and shadows 0.
        a.copyFrom(null);
        assertEquals(1f, a.brightness, 0f);
        assertEquals(0f, a.shadows, 0f);
    }
}
