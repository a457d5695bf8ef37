package app.sparse.core.pairs.maps.remap;

/**
 * The id remapping a table answers: each method gives the id a key maps to, -1 for a removed
 * key, or the key itself when nothing is recorded for it.
 */
public abstract class CacheManager {

    public abstract int mapOnComplete(int key);

    public abstract int mapView(int key);

    public abstract int mapSourceIds(int key);

    public abstract int mapOrderIds(int key);

    public abstract int mapPageIds(int key);

    public abstract int mapPendingCallback(int key);

    public abstract int mapTagIds(int key);

    public abstract int mapPartIds(int key);

    public abstract int mapItemIds(int key);

    public abstract int mapPollCount(int key);

    public abstract int mapHandler(int key);

    public abstract int mapIsPermanent(int key);

    public abstract int mapGoodsList(int key);

    public abstract int mapPollState(int key);
}
