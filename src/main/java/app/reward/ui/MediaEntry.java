package app.reward.ui;

/** A picture MediaStoreHelper saved, found again by its key. */
public final class MediaEntry {
    public final String key;
    public final String path;

    public MediaEntry(String key, String path) {
        this.key = key;
        this.path = path;
    }
}
