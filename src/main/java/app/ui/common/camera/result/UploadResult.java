package app.ui.common.camera.result;

/**
 * A saved capture: the picture's path and the path of its cached copy.
 */
public final class UploadResult {
    private String path;
    private String thumbPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
