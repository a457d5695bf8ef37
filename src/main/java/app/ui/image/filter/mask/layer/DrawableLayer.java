/*
 * Shows a wrapped drawable as a layer. Its width and height come from the drawable's intrinsic
 * size, and drawing applies the layer matrix, so the drawable follows every move, turn or scale of
 * the layer. A null drawable gives a layer of zero size that draws nothing.
 */
package app.ui.image.filter.mask.layer;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import app.paint.brush.BaseImageDrawable;

/** A layer that shows a drawable (an icon, a handle) at its matrix, at the drawable's own size. */
public class DrawableLayer extends BaseImageDrawable {
    public Drawable drawable;

    public DrawableLayer(Drawable drawable) {
        this.drawable = drawable;
        if (drawable != null) {
            // Bounds start at the origin, so the layer matrix alone decides where the drawable
            // lands on the canvas.
            drawable.setBounds(0, 0, getWidth(), getHeight());
        }
    }

    @Override
    public int getWidth() {
        return drawable == null ? 0 : drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable == null ? 0 : drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(@NonNull Canvas canvas, int paintMode) {
        if (drawable == null || isHidden()) {
            return;
        }
        // Save and restore keep the concatenated matrix from reaching the layers drawn after this
        // one on the same canvas.
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setAlpha(getAlpha());
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getLayerType() {
        return 5;
    }
}
