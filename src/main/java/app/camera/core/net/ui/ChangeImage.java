package app.camera.core.net.ui;

/** One picture of a fusion reply: its model id, its address and the record it belongs to. */
public final class ChangeImage {
    public final String mid;
    public final String url;
    public final String id;

    public ChangeImage(String mid, String url, String id) {
        this.mid = mid;
        this.url = url;
        this.id = id;
    }
}
