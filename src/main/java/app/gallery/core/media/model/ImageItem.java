package app.gallery.core.media.model;

/** A picture of the phone's gallery. */
public class ImageItem {
    private final long id;
    private final String path;
    private final long dateAdded;

    public ImageItem(long id, String path, long dateAdded) {
        this.id = id;
        this.path = path;
        this.dateAdded = dateAdded;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    /** Seconds since the epoch, as the media store keeps it. */
    public long getDateAdded() {
        return dateAdded;
    }
}
