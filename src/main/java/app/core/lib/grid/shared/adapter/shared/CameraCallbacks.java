/*
 * Adapts SyncAdapter to Item values. Items are loaded from a Lookup.Reader and added to a
 * PairTable through addItem. Each completed item is counted on the adView view and resolved to an
 * index in the source attached to it, while moves and removals act on a Pairs store.
 */
package app.core.lib.grid.shared.adapter.shared;

import app.core.lib.shared.shared.MenuItemHolder;
import app.core.lib.shared.shared.Analytics;
import app.core.lib.shared.shared.Item;
import app.core.lib.shared.shared.Lookup;
import app.core.lib.grid.shared.Host;
import app.core.lib.grid.shared.pairs.PairTable;
import app.core.lib.grid.shared.pairs.Pairs;

public class CameraCallbacks extends SyncAdapter<Item> {

    public MenuItemHolder.CacheManager view = null;
    public Analytics.Source source = null;

    public CameraCallbacks(Host.Context context, Analytics cache, Analytics memory, Pairs callbacks) {
        super(context, cache, callbacks);
        if (memory != null) {
            view = memory.getConfig().adView;
            source = memory.attach(view);
        }
    }

    @Override
    public MenuItemHolder.CacheManager getView(Analytics config) {
        return config.getConfig().adView;
    }

    @Override
    public Item getItem(Lookup.Reader container) {
        return container.load();
    }

    @Override
    public Item convert(PairTable cast, Item item) {
        return cast.addItem(item);
    }

    @Override
    public int onComplete(Item current) {
        // Increments the shared adView count before resolving the index. Both fields are null
        // unless the constructor received a non-null memory argument.
        view.count++;
        return source.indexOfItem(current);
    }

    @Override
    public void onMove(Pairs map, int amount, int position, int offset, int previous) {
        if (position != previous) {
            map.swapItems(position, previous);
        }
    }

    @Override
    public void onRemove(Pairs map, int amount, int offset) {
        // Removes by offset alone; amount is not used.
        map.removeItemAt(offset);
    }
}
