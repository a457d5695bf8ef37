/*
 * Declares what a layer canvas does with its layers: add a bitmap or a drawable at an index,
 * remove and look up layers, reorder them, lock the active one, fit, centre and align an item,
 * scale or move it, and redraw its handle or lay everything out again.
 */
package app.sticker;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.paint.brush.BaseImageDrawable;
import app.paint.brush.MaskImageDrawable;
import app.ui.image.filter.mask.ImageEditView;
import app.ui.image.filter.mask.sticker.Analytics;

/** The layer canvas's layout of its layers: add, place, align, scale, reorder and remove them. */
public interface CropController {
    MaskImageDrawable addSticker(Analytics factory, Bitmap bitmap);

    ImageEditView addItem(@NonNull BaseImageDrawable item, int index);

    ImageEditView addSticker2(@NonNull BaseImageDrawable sticker, int index, float viewWidth);

    boolean removeSticker2(@Nullable BaseImageDrawable sticker);

    void removeSticker3(BaseImageDrawable item);

    int indexOf(BaseImageDrawable item);

    /**
     * moveLayerUp and moveDown take no item, so they act on a layer the implementation already
     * holds rather than one passed in.
     */
    void moveLayerUp();

    void moveDown();

    void sendToBack(@NonNull BaseImageDrawable item);

    boolean lockActiveItem();

    void fitItemToWidth(BaseImageDrawable item);

    void centerItem(BaseImageDrawable item);

    void alignLeft(BaseImageDrawable item);

    void alignTopLeft(BaseImageDrawable item);

    void alignTopRight(BaseImageDrawable item);

    void alignBottomLeft(BaseImageDrawable item);

    void scaleItem(BaseImageDrawable item, float scaleX, float scaleY, float pivotX, float pivotY);

    void translateItem(BaseImageDrawable item, float dx, float dy);

    void invalidateHandle(BaseImageDrawable item);

    void relayout();
}
