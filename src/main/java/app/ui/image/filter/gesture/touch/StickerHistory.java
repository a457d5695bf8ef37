package app.ui.image.filter.gesture.touch;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.List;

import app.camera.promotion.impl.data.model.ImageAdjustments;
import app.paint.brush.BaseImageDrawable;
import app.paint.brush.MaskImageDrawable;
import app.ui.image.filter.mask.LayerItem;
import app.ui.image.filter.mask.sticker.Analytics;
import app.ui.image.filter.params.FilterParams;

/**
 * What the layer canvas hands to its host as it changes: the background and its settings, the
 * layers added, inserted, swapped and removed (for the undo record), and the eraser strokes.
 */
public interface StickerHistory {
    void requestInit();

    void setBackgroundBitmap(Bitmap bitmap, FilterParams element, boolean transparent);

    void setBackgroundLayerElement(FilterParams element, Bitmap bitmap, boolean transparent);

    void setBackgroundLayerMask(MaskImageDrawable mask);

    void setBackgroundEditRendererBean(ImageAdjustments bean);

    void setEditRendererBean(ImageAdjustments bean);

    void setApplyTemplateFlag(boolean flag);

    void add(BaseImageDrawable item);

    void addSticker(Analytics factory, MaskImageDrawable sticker);

    void onItemAdded(BaseImageDrawable item, int index);

    void onItemInserted(BaseImageDrawable item, int index);

    void recordAdd(BaseImageDrawable item);

    void recordInsert(BaseImageDrawable item, int index);

    void recordSwap(int from, int to);

    void swapLayers(int from, int to);

    void record(BaseImageDrawable item);

    void record(BaseImageDrawable item, int index);

    /** The eraser strokes of the item, with the stroke being drawn (or null). */
    void record(BaseImageDrawable item, LayerItem pending, List<LayerItem> strokes);

    void recordOrder(BaseImageDrawable item, LayerItem pending, List<LayerItem> strokes);

    void drawItem(BaseImageDrawable item, LayerItem stroke, Paint paint, Point end, int eraserType, int penType);

    void onAnimationUpdate(BaseImageDrawable item, LayerItem pending, List<LayerItem> strokes, Point touch, Point anchor, int count);

    void onChanged();

    void onComplete();

    void clearLayers();
}
