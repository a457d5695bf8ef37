/*
 * Swaps and removes by index in the grid's lists; each method touches only one of the three lists.
 */
package app.core.lib.grid.shared.pairs;

import java.util.Collections;

import app.core.lib.shared.shared.Analytics;

/** Moves and removals on a grid's columns. */
public final class Pairs {
    public final Analytics grid;

    public Pairs(Analytics grid) {
        this.grid = grid;
    }

    public void swapKeys(int first, int second) {
        // Collections.swap throws if either index is out of range; swapping an index with itself
        // changes nothing.
        Collections.swap(grid.keys, first, second);
    }

    public void swapEntries(int first, int second) {
        Collections.swap(grid.entries, first, second);
    }

    public void swapItems(int first, int second) {
        Collections.swap(grid.items, first, second);
    }

    public void removeKeyAt(int index) {
        // The int argument picks remove(int), not remove(Object). Later elements shift down by one
        // place.
        grid.keys.remove(index);
    }

    public void removeEntryAt(int index) {
        grid.entries.remove(index);
    }

    public void removeItemAt(int index) {
        grid.items.remove(index);
    }
}
