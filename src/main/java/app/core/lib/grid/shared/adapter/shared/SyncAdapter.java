package app.core.lib.grid.shared.adapter.shared;

import app.core.lib.grid.shared.Host;
import app.core.lib.grid.shared.pairs.PairTable;
import app.core.lib.grid.shared.pairs.Pairs;
import app.core.lib.shared.shared.Analytics;
import app.core.lib.shared.shared.Lookup;
import app.core.lib.shared.shared.MenuItemHolder;

/**
 * Keeps one column of a grid in step with what a reader brings: each element read is added and its
 * place answered; moves and removals go to the column. A grid that takes no changes is left alone.
 */
public abstract class SyncAdapter<T> {
    protected final Host.Context context;
    protected final Analytics grid;
    protected final Pairs pairs;

    protected SyncAdapter(Host.Context context, Analytics grid, Pairs pairs) {
        this.context = context;
        this.grid = grid;
        this.pairs = pairs;
    }

    public abstract MenuItemHolder.CacheManager getView(Analytics grid);

    public abstract T getItem(Lookup.Reader reader);

    public abstract T convert(PairTable table, T item);

    public abstract int onComplete(T item);

    public abstract void onMove(Pairs pairs, int size, int from, int offset, int to);

    public abstract void onRemove(Pairs pairs, int size, int index);

    /** Adds the reader's next element; answers its place, or -1 at the end or on a read-only grid. */
    public int sync(Lookup.Reader reader) {
        if (!context.writable) return -1;
        T item = getItem(reader);
        if (item == null) return -1;
        return onComplete(convert(new PairTable(grid), item));
    }

    public void move(int size, int from, int to) {
        if (context.writable) onMove(pairs, size, from, 0, to);
    }

    public void remove(int size, int index) {
        if (context.writable) onRemove(pairs, size, index);
    }
}
