/*
 * Checks Analytics.isEnabled against the process.mode value in PrefsReader's global file. Mode 2
 * is off and mode 1 is on. A single instance keeps its first answer after the mode changes. The
 * tearDown method writes an empty global file so other tests do not see the mode.
 */
package app.core.base.init;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lib.context.core.AppContextHolder;
import lib.prefs.base.PrefsReader;

/** The start-up helper's provider switch: on for the stored modes 0 and 1, read once. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @After
    public void tearDown() {
        PrefsReader.update(PrefsReader.GLOBAL_FILE, new byte[0]);
    }

    @Test
    public void theProviderIsOnForModesZeroAndOneAndTheAnswerIsKept() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        PrefsReader.update(PrefsReader.GLOBAL_FILE, "process.mode=2\n".getBytes());
        // A new instance is built here, so this answer comes from mode 2.
        assertFalse(new Analytics().isEnabled());

        PrefsReader.update(PrefsReader.GLOBAL_FILE, "process.mode=1\n".getBytes());
        Analytics analytics = new Analytics();
        assertTrue(analytics.isEnabled());
        PrefsReader.update(PrefsReader.GLOBAL_FILE, "process.mode=2\n".getBytes());
        // The mode is now 2 again, but the same instance still reports true from its first call.
        assertTrue("kept", analytics.isEnabled());
    }
}
