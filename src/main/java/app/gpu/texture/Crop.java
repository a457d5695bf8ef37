package app.gpu.texture;

/**
 * The frame of a picture of width x height pixels; its centre lies getCenterX from the left and
 * getOffsetY from the bottom.
 */
public final class Crop {
    private final int width;
    private final int height;

    Crop(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public float getCenterX() {
        return width / 2f;
    }

    public float getOffsetY() {
        return height / 2f;
    }

    public static final class Builder {
        private int width;
        private int height;

        public Builder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Crop build() {
            return new Crop(width, height);
        }
    }
}
