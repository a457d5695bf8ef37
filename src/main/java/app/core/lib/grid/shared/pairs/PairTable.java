/*
 * Appends keys, entries or items to the grid's lists only when no equal element (same value) is
 * already there. Each method returns the element it was given.
 */
package app.core.lib.grid.shared.pairs;

import app.core.lib.shared.shared.Analytics;
import app.core.lib.shared.shared.Entry;
import app.core.lib.shared.shared.Item;
import app.core.lib.shared.shared.Key;

/** Adds to a grid's columns; an element already there is not added twice. */
public final class PairTable {
    private final Analytics grid;

    public PairTable(Analytics grid) {
        this.grid = grid;
    }

    public Key addKey(Key key) {
        // contains scans the whole list, so every add costs a pass over the column. The argument
        // is returned even when an equal instance was already stored.
        if (!grid.keys.contains(key)) grid.keys.add(key);
        return key;
    }

    public Entry addEntry(Entry entry) {
        if (!grid.entries.contains(entry)) grid.entries.add(entry);
        return entry;
    }

    public Item addItem(Item item) {
        if (!grid.items.contains(item)) grid.items.add(item);
        return item;
    }
}
