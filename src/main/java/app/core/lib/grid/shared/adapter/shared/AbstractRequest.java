/*
 * Adapts SyncAdapter to Key values. Keys are read from a Lookup.Reader and added to a PairTable.
 * Each completed key is counted on the keyState view and resolved to an index in the source
 * attached to that view, while moves and removals act on a Pairs store by position.
 */
package app.core.lib.grid.shared.adapter.shared;

import app.core.lib.shared.shared.MenuItemHolder;
import app.core.lib.shared.shared.Analytics;
import app.core.lib.shared.shared.Key;
import app.core.lib.shared.shared.Lookup;
import app.core.lib.grid.shared.Host;
import app.core.lib.grid.shared.pairs.PairTable;
import app.core.lib.grid.shared.pairs.Pairs;

public class AbstractRequest extends SyncAdapter<Key> {

    public MenuItemHolder.CacheManager view = null;
    public Analytics.Source source = null;

    /**
     * When config is null, view and source stay null, so onComplete can only run on an instance
     * built with a non-null config.
     */
    public AbstractRequest(Host.Context context, Analytics factory, Analytics config, Pairs map) {
        super(context, factory, map);
        if (config != null) {
            view = config.getConfig().keyState;
            source = config.attach(view);
        }
    }

    @Override
    public MenuItemHolder.CacheManager getView(Analytics config) {
        return config.getConfig().keyState;
    }

    @Override
    public Key getItem(Lookup.Reader container) {
        return container.loadKey();
    }

    @Override
    public Key convert(PairTable container, Key key) {
        return container.addKey(key);
    }

    @Override
    public int onComplete(Key current) {
        // Bumps the shared keyState count for every completed key before looking up its index in
        // the attached source.
        view.count++;
        return source.indexOfKey(current);
    }

    @Override
    public void onMove(Pairs met, int now, int whence, int offset, int option) {
        if (whence != option) {
            met.swapKeys(whence, option);
        }
    }

    @Override
    public void onRemove(Pairs memory, int capacity, int offset) {
        memory.removeKeyAt(offset);
    }
}
