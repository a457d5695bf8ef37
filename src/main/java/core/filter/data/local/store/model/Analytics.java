package core.filter.data.local.store.model;

/**
 * One filter of the camera's filter store: its id, name and zip address; path is its position in
 * the store's list (groups in order), localPath its unpacked filter file once fetched; pending and
 * progress tell the list a fetch is under way.
 */
public class Analytics {
    public final int id;
    public final String name;
    public final String url;
    public int path;
    public String localPath;
    public boolean pending;
    public int progress;

    public Analytics(int id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }

    /** The same filter: the same id, whichever list it was read from. */
    @Override
    public boolean equals(Object o) {
        return o instanceof Analytics && ((Analytics) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
