package app.cutout.core.ui.edit.screen.blend;

/** How an effect sticker blends over the picture: a PorterDuff.Mode ordinal. Equal when the modes are. */
public class CacheEntry {
    public int mode;

    public CacheEntry getGoods() {
        CacheEntry copy = new CacheEntry();
        copy.mode = mode;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CacheEntry && ((CacheEntry) o).mode == mode;
    }

    @Override
    public int hashCode() {
        return mode;
    }
}
