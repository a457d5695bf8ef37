/*
 * Declares a cache that stores and releases drawables by int slot, updates one with a Matrix, and
 * clears all.
 */
package app.ui.image.filter.mask;

import android.graphics.Matrix;

import app.paint.brush.BaseImageDrawable;

public interface BitmapCache {
    void store(BaseImageDrawable drawable, int slot);
    void release(BaseImageDrawable drawable, int slot);
    void update(BaseImageDrawable drawable, Matrix matrix);
    void clear();
}
