package app.cutout.core.ui.material.data.item;

/** An effect material: its id and picture file. */
public class AbstractRequest {
    public final String id;
    public final String path;

    public AbstractRequest(String id, String path) {
        this.id = id;
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
