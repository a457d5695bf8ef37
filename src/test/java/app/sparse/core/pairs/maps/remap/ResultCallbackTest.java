package app.sparse.core.pairs.maps.remap;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The id remap tables: a mapped key gives its id, a removed key -1, any other key itself. */
@RunWith(RobolectricTestRunner.class)
public class ResultCallbackTest {

    @Test
    public void mapsRemovesAndPassesKeysThrough() {
        ResultCallback tables = new ResultCallback();
        tables.setSourceIds(3, 30);
        tables.setSourceIds(5, 50);
        tables.markVisibleFlags(7);
        tables.markVisibleFlags(-2);

        assertEquals(30, tables.mapSourceIds(3));
        assertEquals(50, tables.mapSourceIds(5));
        assertEquals(-1, tables.mapSourceIds(7));
        assertEquals(4, tables.mapSourceIds(4));
        // a negative key is never marked, so it passes through; one set as a key is mapped
        assertEquals(-2, tables.mapSourceIds(-2));
        tables.setSourceIds(-2, 20);
        assertEquals(20, tables.mapSourceIds(-2));
        // each table answers for its own keys only
        assertEquals(3, tables.mapItemIds(3));
    }
}
