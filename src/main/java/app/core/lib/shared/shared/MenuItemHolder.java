package app.core.lib.shared.shared;

/** The change state of a grid's columns. */
public final class MenuItemHolder {
    private MenuItemHolder() {
    }

    /** How many changes a column has seen. */
    public static final class CacheManager {
        public int count;
    }
}
