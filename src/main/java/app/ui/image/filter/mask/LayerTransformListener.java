package app.ui.image.filter.mask;

import android.graphics.Matrix;

import app.paint.brush.BaseImageDrawable;

/**
 * Hears how the layer canvas moves its layers: a drag, pinch or handle gives the layer's new
 * matrix (the listener applies it), and adds, removes and reorders give the layer's index.
 */
public interface LayerTransformListener {
    void onTransformChanged(BaseImageDrawable item, Matrix matrix);

    void onLayerTransformed(BaseImageDrawable item, Matrix matrix);

    void onTransform(BaseImageDrawable item, Matrix matrix);

    void onTransform();

    void onItemChanged(BaseImageDrawable item, Matrix matrix);

    void onItemChanged(BaseImageDrawable item, int index);

    void onItemMoved(BaseImageDrawable item, int index);

    void onItemRemoved(BaseImageDrawable item, int index);

    void onIndexChanged(BaseImageDrawable item, int index);

    void onMaskRemoved(BaseImageDrawable mask, int ownerIndex);
}
