/*
 * Checks that events logged through a named logger, and through sessions made from it, reach a
 * listener registered on the cache manager with the logger name, event code, flags and priority
 * intact. Setup registers the application context and then adds every heard event to a list, so
 * each test reads events by position in arrival order. The last test sets the context back to null
 * to show that logging then reaches no listener.
 */
package app.log.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.log.core.cache.CacheManager;
import app.log.core.common.Priority;
import app.log.event.impl.EventLogger;
import app.log.event.impl.EventSession;
import lib.context.core.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class EventLoggerTest {
    private final List<CacheManager.Event> heard = new ArrayList<>();

    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        CacheManager.addListener(heard::add);
    }

    @Test
    public void namedLoggersAndSessionsReachTheListeners() {
        EventLogger logger = new EventLogger.Builder("editor").setSampled(true).build();
        logger.logBooleans("save", true, false);
        CacheManager.Event e = heard.get(0);
        assertEquals("editor", e.logger);
        assertEquals(67248245, e.event);
        assertTrue(e.persistent);
        assertTrue(e.sampled);

        // upgradePriority makes the logged event carry the ordinal of Priority.HIGH, and mark
        // records a start time under the name open for setAge to measure from.
        EventSession session = logger.toSession().upgradePriority().mark("open");
        // Advancing the shadow clock by 40 ms makes the age measured from the open mark at least
        // 40, with no real wait.
        ShadowSystemClock.advanceBy(40, TimeUnit.MILLISECONDS);
        Bundle extras = new Bundle();
        session.setAge("open").logEvent(7, extras);
        CacheManager.Event s = heard.get(1);
        assertEquals(7, s.event);
        assertEquals(Priority.HIGH.ordinal(), s.priority);
        assertTrue(session.ageMillis >= 40);
        // A name that was never marked gives an age of -1 rather than throwing.
        assertEquals(-1L, session.setAge("never").ageMillis);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aLoggerNeedsAName() {
        // An empty name must be rejected at once with IllegalArgumentException.
        EventLogger.forName("");
    }

    @Test
    public void nothingIsLoggedBeforeTheAppIsUp() {
        // With a null context, withCode must not reach the listener, so the list stays empty.
        AppContextHolder.init(null);
        EventLogger.forName("x").withCode(1);
        assertFalse(heard.size() > 0);
    }
}
