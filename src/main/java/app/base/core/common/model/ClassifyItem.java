package app.base.core.common.model;

/** A category of the home feed: its id and name, shown as a tab. */
public class ClassifyItem {
    public final int id;
    public final String name;

    public ClassifyItem(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
