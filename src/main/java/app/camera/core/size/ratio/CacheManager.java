package app.camera.core.size.ratio;

/**
 * An aspect ratio, width to height, such as 3:4.
 */
public final class CacheManager {
    private final int width;
    private final int height;

    public CacheManager(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
