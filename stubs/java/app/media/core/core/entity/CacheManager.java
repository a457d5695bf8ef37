package app.media.core.core.entity;

/**
 * Stand-in for the picture-selector library's chosen media: one image of the phone's gallery,
 * its content link and the file behind it ("" when the gallery names none).
 */
public final class CacheManager {
    private final String path;
    private final String filePath;

    public CacheManager(String path, String filePath) {
        this.path = path;
        this.filePath = filePath == null ? "" : filePath;
    }

    public String getPath() {
        return path;
    }

    public String getFilePath() {
        return filePath;
    }
}
