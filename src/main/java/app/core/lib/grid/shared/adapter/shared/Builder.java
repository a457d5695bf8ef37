/*
 * Adapts SyncAdapter to Entry values. Entries are fetched from a Lookup.Reader and added to a
 * PairTable. Each completed entry is tallied on the pollState view and indexed in the source
 * attached to that view, while moves and removals act on a Pairs store by position.
 */
package app.core.lib.grid.shared.adapter.shared;

import app.core.lib.shared.shared.MenuItemHolder;
import app.core.lib.shared.shared.Analytics;
import app.core.lib.shared.shared.Entry;
import app.core.lib.shared.shared.Lookup;
import app.core.lib.grid.shared.Host;
import app.core.lib.grid.shared.pairs.PairTable;
import app.core.lib.grid.shared.pairs.Pairs;

public class Builder extends SyncAdapter<Entry> {

    public MenuItemHolder.CacheManager view = null;
    public Analytics.Source source = null;

    /**
     * Only config supplies view and source, while store and map go to the superclass; a null
     * config leaves both fields null.
     */
    public Builder(Host.Context context, Analytics store, Analytics config, Pairs map) {
        super(context, store, map);
        if (config != null) {
            view = config.getConfig().pollState;
            source = config.attach(view);
        }
    }

    @Override
    public MenuItemHolder.CacheManager getView(Analytics tracker) {
        return tracker.getConfig().pollState;
    }

    @Override
    public Entry getItem(Lookup.Reader container) {
        return container.fetch();
    }

    @Override
    public Entry convert(PairTable cast, Entry subject) {
        return cast.addEntry(subject);
    }

    @Override
    public int onComplete(Entry current) {
        view.count++;
        return source.indexOfEntry(current);
    }

    @Override
    public void onMove(Pairs memory, int capacity, int position, int offset, int previous) {
        // Swaps only when position and previous differ, and ignores the capacity and offset
        // arguments.
        if (position != previous) {
            memory.swapEntries(position, previous);
        }
    }

    @Override
    public void onRemove(Pairs memory, int capacity, int offset) {
        memory.removeEntryAt(offset);
    }
}
