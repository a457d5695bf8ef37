package app.effect.shader.common.util;

/**
 * A colour as four floats, red, green, blue and alpha, each 0..1.
 */
public final class ColorVector {
    private final float r;
    private final float g;
    private final float b;
    private final float a;

    public ColorVector(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public float getR() {
        return r;
    }

    public float getG() {
        return g;
    }

    public float getB() {
        return b;
    }

    public float getA() {
        return a;
    }
}
