package app.filter.core.core.core.model;

/**
 * A camera filter as the filter-name banner shows it.
 */
public class Analytics {
    public String name;

    public Analytics(String name) {
        this.name = name;
    }
}
