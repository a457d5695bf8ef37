/*
 * Drives ReportScheduler.check against global settings written with PrefsReader.update, collecting
 * what check passes to its listener in heard. check returns before the result arrives, so await
 * sleeps and idles the main looper until the expected number of results is in, giving up after 200
 * passes of 10 ms.
 */
package app.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import lib.context.core.AppContextHolder;
import lib.prefs.base.PrefsReader;

/** The report list's periodic fetch: kept when on, once an interval; off, or nothing there, gives no list. */
@RunWith(RobolectricTestRunner.class)
public class ReportSchedulerTest {
    private final List<Integer> heard = new ArrayList<>();

    @After
    public void tearDown() {
        // Empties the global file so later tests start with reporting off.
        PrefsReader.update(PrefsReader.GLOBAL_FILE, new byte[0]);
    }

    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 200 && heard.size() < count; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void fetchesTheListOnceAnInterval() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        ReportScheduler scheduler = new ReportScheduler(RuntimeEnvironment.getApplication());
        // With no settings written, check returns false and nothing reaches the listener.
        assertFalse("reporting is off", scheduler.check(heard::add));

        // 'camera, album,,store' is split on commas, trimmed and stripped of the blank item,
        // giving three entries, and 3 is what the listener hears.
        PrefsReader.update(PrefsReader.GLOBAL_FILE, "report.enabled=true\nbflst=camera, album,,store\n".getBytes());
        assertTrue(scheduler.check(heard::add));
        await(1);
        assertEquals(List.of(3), heard);
        assertEquals(List.of("camera", "album", "store"), scheduler.getEntries());
        // Refused within the interval even though reporting is still on.
        assertFalse("within the interval", scheduler.check(heard::add));

        // With bfsit=0 and no bflst, check runs again. The listener hears -1 and the earlier three
        // entries stay.
        PrefsReader.update(PrefsReader.GLOBAL_FILE, "report.enabled=true\nbfsit=0\n".getBytes());
        assertTrue(scheduler.check(heard::add));
        await(2);
        assertEquals("nothing to fetch", List.of(3, -1), heard);
        assertEquals(3, scheduler.getEntries().size());
    }
}
