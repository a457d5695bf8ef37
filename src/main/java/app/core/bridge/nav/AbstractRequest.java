package app.core.bridge.nav;

/** A background or template material of the cutout panel: its file and whether it is still downloading. */
public class AbstractRequest {
    public final String path;
    public boolean loading;

    public AbstractRequest(String path, boolean loading) {
        this.path = path;
        this.loading = loading;
    }

    public String getPath() {
        return path;
    }

    public boolean isLoading() {
        return loading;
    }
}
