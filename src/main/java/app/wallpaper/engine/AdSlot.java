/*
 * A mutable rectangle held as four float edges in left, top, right, bottom order.
 */
package app.wallpaper.engine;

/** The part of the wallpaper that is repainted on the timer. */
public final class AdSlot {
    /**
     * Each edge is changed through its own setter, so nothing here keeps left at or below right,
     * or top at or below bottom.
     */
    private float left;
    private float top;
    private float right;
    private float bottom;

    public AdSlot(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getLeft() { return left; }
    public void setLeft(float left) { this.left = left; }
    public float getTop() { return top; }
    public void setTop(float top) { this.top = top; }
    public float getRight() { return right; }
    public void setRight(float right) { this.right = right; }
    public float getBottom() { return bottom; }
    public void setBottom(float bottom) { this.bottom = bottom; }
}
