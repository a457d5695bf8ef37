/*
 * Immutable edges of a picture's box. Two bounds are equal only when all four edges match exactly,
 * and hashCode weights each edge differently, so the order of the edges matters.
 */
package media.model;

/** Where a picture sits in the editor, in view pixels. */
public class ImageBounds {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public ImageBounds(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageBounds)) return false;
        ImageBounds b = (ImageBounds) o;
        return left == b.left && top == b.top && right == b.right && bottom == b.bottom;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(left) * 31 + Float.hashCode(top) * 17 + Float.hashCode(right) * 7 + Float.hashCode(bottom);
    }
}
