/*
 * Builds three filters once, in the singleton's constructor, and finds one by its key.
 */
package app.base.lib.core.common.filter;

import java.util.ArrayList;
import java.util.List;

/** The built-in catalog filters of the cutout editor, by key. */
public final class FilterCatalog {
    public static final FilterCatalog INSTANCE = new FilterCatalog();
    /**
     * A mutable public list; filters added to it later are found by getById too.
     */
    public final List<Analytics> filters = new ArrayList<>();

    private FilterCatalog() {
        filters.add(new Analytics("mono", 1, new float[]{
                0.33f, 0.59f, 0.11f, 0, 0, 0.33f, 0.59f, 0.11f, 0, 0, 0.33f, 0.59f, 0.11f, 0, 0, 0, 0, 0, 1, 0}));
        filters.add(new Analytics("warm", 2, new float[]{
                1.2f, 0, 0, 0, 10, 0, 1f, 0, 0, 0, 0, 0, 0.8f, 0, 0, 0, 0, 0, 1, 0}));
        filters.add(new Analytics("cool", 3, new float[]{
                0.8f, 0, 0, 0, 0, 0, 1f, 0, 0, 0, 0, 0, 1.2f, 0, 10, 0, 0, 0, 1, 0}));
    }

    /**
     * Linear scan returning the first filter with the key, so on duplicate keys the earliest wins;
     * an unknown key such as 4 gives null.
     */
    public Analytics getById(int key) {
        for (Analytics filter : filters) {
            if (filter.filterKey == key) return filter;
        }
        return null;
    }
}
