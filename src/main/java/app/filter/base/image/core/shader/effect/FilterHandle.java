package app.filter.base.image.core.shader.effect;

/**
 * A loaded filter: its colour matrix mixed with the identity by the strength (0 the original
 * picture, 1 the whole filter).
 */
public final class FilterHandle {
    private static final float[] IDENTITY = {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0};

    private float[] colorMatrix;
    private float strength = 1f;

    public FilterHandle(float[] colorMatrix) {
        this.colorMatrix = colorMatrix.clone();
    }

    public void setStrength(float strength) {
        this.strength = Math.max(0f, Math.min(1f, strength));
    }

    /**
     * The matrix at the current strength, or null once released.
     */
    public float[] getColorMatrix() {
        if (colorMatrix == null) {
            return null;
        }
        float[] mixed = new float[20];
        for (int i = 0; i < 20; i++) {
            mixed[i] = IDENTITY[i] + (colorMatrix[i] - IDENTITY[i]) * strength;
        }
        return mixed;
    }

    public void release() {
        colorMatrix = null;
    }
}
