package app.gl.filter.texture;

/**
 * Clockwise turn applied to a bitmap as it is drawn.
 */
public enum Orientation {
    ROTATE_0(0), ROTATE_90(90), ROTATE_180(180), ROTATE_270(270);

    public final int degrees;

    Orientation(int degrees) {
        this.degrees = degrees;
    }
}
