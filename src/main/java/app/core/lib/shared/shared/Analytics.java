/*
 * Holds three ordered lists (keys, entries, items) and a Config of three states created once per
 * grid. attach returns a Source that looks up positions by equals in these same lists, so its
 * answers follow any later changes made through PairTable and Pairs.
 */
package app.core.lib.shared.shared;

import java.util.ArrayList;
import java.util.List;

/** A grid's columns (keys, entries, items) with the change state of each. */
public final class Analytics {
    /**
     * The list fields never change, but their contents do.
     */
    public final List<Key> keys = new ArrayList<>();
    public final List<Entry> entries = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();
    private final Config config = new Config();

    public Config getConfig() {
        return config;
    }

    /** An index over the columns, which counts on the given state. */
    public Source attach(MenuItemHolder.CacheManager state) {
        // Each call returns a new Source that shares this grid and the state it was given.
        return new Source(this, state);
    }

    /**
     * Created with the grid and kept for its whole life.
     */
    public static final class Config {
        public final MenuItemHolder.CacheManager keyState = new MenuItemHolder.CacheManager();
        public final MenuItemHolder.CacheManager pollState = new MenuItemHolder.CacheManager();
        public final MenuItemHolder.CacheManager adView = new MenuItemHolder.CacheManager();
    }

    public static final class Source {
        private final Analytics grid;
        public final MenuItemHolder.CacheManager state;

        Source(Analytics grid, MenuItemHolder.CacheManager state) {
            this.grid = grid;
            this.state = state;
        }

        /**
         * Gives the first equal element's index, or -1 when no equal element is there.
         */
        public int indexOfKey(Key key) {
            return grid.keys.indexOf(key);
        }

        public int indexOfEntry(Entry entry) {
            return grid.entries.indexOf(entry);
        }

        public int indexOfItem(Item item) {
            return grid.items.indexOf(item);
        }
    }
}
