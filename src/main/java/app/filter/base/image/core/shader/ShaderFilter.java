package app.filter.base.image.core.shader;

/**
 * A camera filter: its type (200070 is the original picture), whether it needs to be fetched first
 * (needsPermission 1), and its colour transform as an android.graphics.ColorMatrix array of 20
 * (4 rows of r, g, b, a, offset in 0..255).
 */
public final class ShaderFilter {
    public static final int TYPE_ORIGINAL = 200070;

    public final int type;
    public final int needsPermission;
    public final float[] colorMatrix;

    public ShaderFilter(int type, int needsPermission, float[] colorMatrix) {
        this.type = type;
        this.needsPermission = needsPermission;
        this.colorMatrix = colorMatrix;
    }
}
