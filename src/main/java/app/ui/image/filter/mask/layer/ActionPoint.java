package app.ui.image.filter.mask.layer;

import android.graphics.PointF;

import app.paint.brush.BaseImageDrawable;

/**
 * Another layer as a guide for the one being moved: its centre to snap to, and its rotation and
 * size to match while pinching.
 */
public class ActionPoint {
    public BaseImageDrawable drawable;
    private final PointF point = new PointF();

    public void setDrawable(BaseImageDrawable drawable) {
        this.drawable = drawable;
    }

    /** The layer's centre on the canvas. */
    public PointF getPoint() {
        drawable.getMappedCenter(point, new float[2], new float[2]);
        return point;
    }

    public PointF getFocus() {
        return getPoint();
    }

    public float getRotation() {
        return drawable.getAngle(drawable.getMatrix());
    }

    /** The layer's width on the canvas. */
    public float getSpanX() {
        return drawable.getWidth() * drawable.getScale(drawable.getMatrix());
    }

    /** The layer's height on the canvas. */
    public float getSpanY() {
        return drawable.getHeight() * drawable.getScale(drawable.getMatrix());
    }
}
