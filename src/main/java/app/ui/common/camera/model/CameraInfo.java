package app.ui.common.camera.model;

/**
 * An aspect ratio of the camera's picture, width by height in lowest terms (3:4, 9:16, 1:1...).
 */
public final class CameraInfo {
    private final int width;
    private final int height;

    public CameraInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The ratio of a width x height size: 1080 x 1440 gives 3:4.
     */
    public static CameraInfo fitsSize(int width, int height) {
        int a = Math.abs(width);
        int b = Math.abs(height);
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        return a == 0 ? new CameraInfo(width, height) : new CameraInfo(width / a, height / a);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * 0 for an upright (portrait or square) ratio, 1 for a landscape one.
     */
    public int getOrientation() {
        return width > height ? 1 : 0;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CameraInfo && ((CameraInfo) other).width == width && ((CameraInfo) other).height == height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return width + ":" + height;
    }
}
