package app.ui.image.filter.mask;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;

import androidx.annotation.NonNull;

import app.paint.brush.BaseImageDrawable;

/**
 * A layer item that can carry a brush stroke: the path in the item's own space, its width, its
 * mask type (0 soft edge, 1 hard edge) and its matrix. Brush layers extend it; a plain item is
 * one stroke.
 */
public class LayerItem extends BaseImageDrawable {
    public Path path = new Path();
    public float strokeWidth;
    public int maskType;
    public PorterDuff.Mode blendMode;
    /** The smallest and the added brush size, in pixels: a new stroke takes the base plus half the rest. */
    public static int bubbleBase = 10;
    public static int bubblePadding = 40;

    public LayerItem() {
    }

    /** A stroke of the given mask type and width, drawn on a layer that sits at the given matrix. */
    public LayerItem(int maskType, float strokeWidth, Matrix layerMatrix) {
        this.maskType = maskType;
        this.strokeWidth = strokeWidth;
        if (layerMatrix != null) {
            matrix.set(layerMatrix);
        }
    }

    /** How far the touch dot of the eraser rises above the finger, in pixels. */
    public static int getDefaultSize() {
        return (int) (40 * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The dot's height once it has risen: the same as {@link #getDefaultSize()}. */
    public static int getDefaultDotState() {
        return getDefaultSize();
    }

    /** The handle type drawn with its square marker. */
    public static int defaultType() {
        return 0;
    }

    /** The matrix that maps the layer's bitmap onto the canvas. */
    public Matrix getViewMatrix() {
        return getMatrix();
    }

    public LayerItem copy() {
        LayerItem item = new LayerItem();
        item.copyFrom(this);
        return item;
    }

    public void copyFrom(LayerItem other) {
        path.set(other.path);
        matrix.set(other.matrix);
        strokeWidth = other.strokeWidth;
        maskType = other.maskType;
        blendMode = other.blendMode;
        scale = other.scale;
    }

    @Override
    public void draw(@NonNull Canvas canvas, int paintMode) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(strokeWidth);
        Path shown = new Path();
        path.transform(getMatrix(), shown);
        canvas.drawPath(shown, paint);
    }

    @Override
    public int getLayerType() {
        return 2;
    }
}
