package app.sticker;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.solnotra.cameraaccts.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.image.common.util.DisplayUtils;
import app.ui.image.filter.params.FilterParams;
import app.paint.brush.MaskImageDrawable;
import app.ui.image.filter.mask.brush.AppConfig;
import app.paint.brush.OutlineLayer;
import app.paint.brush.LayerGroup;
import app.paint.brush.BaseImageDrawable;
import app.ui.image.filter.mask.ImageEditView;
import app.ui.image.filter.mask.LayerTransformListener;
import app.ui.image.filter.history.stack.StickerHistory;

public class StickerView extends View implements ImageEditView {

    public OutlineLayer cornerTopLeft;
    public float touchX;
    public OutlineLayer cornerTopRight;
    public float downX;
    public boolean locked;
    public OutlineLayer centerLayer;
    public MaskImageDrawable bitmapSticker;
    public OutlineLayer cornerBottomLeft;
    public int graffitiTop;
    public LayerTransformListener changeListener;
    public OutlineLayer alignTopLeftHandler;
    public AppConfig activeItem;
    public int touchSlop;
    public OutlineLayer bottomLayer;
    public float baseCenterY;
    public OutlineLayer edgeLeft;
    public int graffitiLeft;
    public OutlineLayer edgeBottom;
    public int activePointers;
    public float touchY;
    public float baseCenter;
    public Paint borderPaint4;
    public StickerHistory callback;
    public OutlineLayer backgroundOrientation;
    public int mode = 0;
    public int layoutMode = 0;
    public final List<OutlineLayer> handles = new ArrayList<>(4);
    public boolean deleteIconEnable = true;
    public boolean allowActive = true;
    public final List<BaseImageDrawable> items = new ArrayList<>();
    public boolean movingSticker = false;
    public final Matrix savedMatrix = new Matrix();
    /**
     * Runs during construction, so it depends on items and allowActive being initialised above it.
     * With the list still empty and no touch yet, this yields null.
     */
    public BaseImageDrawable currentItem = findItemAt();
    public FilterParams defaultLayer = new FilterParams();
    public final Matrix pointerMatrix = new Matrix();

    @Override
    public boolean lockActiveItem() {
        // activeItem is used as a BaseImageDrawable here. A missing or already locked item returns
        // false without redraw or a history callback.
        BaseImageDrawable item = activeItem;
        if (item != null && !item.locked) {
            item.setLocked(true);
            activeItem.refresh();
            invalidate();
            // Notified last, after the lock, refresh and redraw have taken effect.
            callback.onChanged();
            return true;
        }
        return false;
    }

    @Override
    public void scaleItem(BaseImageDrawable item, float scaleX, float scaleY, float pivotX, float pivotY) {
        item.getMatrix().postScale(scaleX, scaleY, pivotX, pivotY);
        MaskImageDrawable sticker = bitmapSticker;
        // The linked item gets the same scale, so the pair stays aligned.
        if (item == sticker) {
            sticker.getLinkedItem().getMatrix().postScale(scaleX, scaleY, pivotX, pivotY);
        }
        // A layer group carries its mask along with it
        if (item instanceof LayerGroup) {
            MaskImageDrawable mask = ((LayerGroup) item).getMask();
            if (mask != null) {
                mask.getMatrix().postScale(scaleX, scaleY, pivotX, pivotY);
                // Bounds are refreshed before applyMatrix so the mask is applied with its new
                // extent.
                mask.updateBounds();
                applyMatrix(mask);
            }
        }
        applyMatrix(item);
    }

    @Override
    public void relayout() {
        requestLayout();
    }

    // Rebuilds the handles shown around the current item, depending on its type and the layout mode.
    public final void updateHandles() {
        // Cleared first so handles from a previous item never carry over. A null current item
        // leaves the list empty.
        handles.clear();

        if (this.currentItem == null) {
            return;
        }

        switch (this.currentItem.getType()) {

            case 0: {
                int state = currentItem.state;
                if (state == 2) {
                    if (deleteIconEnable) {
                        handles.add(alignTopLeftHandler);
                    }
                    handles.add(backgroundOrientation);
                    // centerLayer is one shared instance, so its colour is set each time before it
                    // is added.
                    centerLayer.setColor(2);
                    handles.add(centerLayer);

                    if (movingSticker) {
                        handles.add(cornerTopRight);
                    } else {
                        handles.add(cornerTopLeft);
                    }
                } else if (state != 3) {
                    int infoType = currentItem.getInfo().type;
                    // Info types 1 and 60003 take bottomLayer in place of a top corner handle.
                    if (infoType != 1 && infoType != 60003) {
                        // Layout mode 2 never shows the delete handle, whatever deleteIconEnable
                        // says.
                        if (layoutMode == 2) {
                            handles.add(backgroundOrientation);
                            handles.add(cornerBottomLeft);
                            handles.add(edgeBottom);
                            handles.add(edgeLeft);
                        } else {
                            if (deleteIconEnable) {
                                handles.add(alignTopLeftHandler);
                            }
                            handles.add(backgroundOrientation);
                            handles.add(cornerBottomLeft);
                            // In layout mode 1, a sticker that is not moving gets no top corner
                            // handle.
                            if (layoutMode == 1) {
                                if (movingSticker) {
                                    handles.add(cornerTopRight);
                                }
                            } else if (movingSticker) {
                                handles.add(cornerTopRight);
                            } else {
                                handles.add(cornerTopLeft);
                            }
                        }
                    } else {
                        if (layoutMode == 1) {
                            if (deleteIconEnable) {
                                handles.add(alignTopLeftHandler);
                            }
                            handles.add(backgroundOrientation);
                            handles.add(cornerBottomLeft);
                            handles.add(bottomLayer);
                        } else if (layoutMode == 2) {
                            handles.add(backgroundOrientation);
                            handles.add(cornerBottomLeft);
                            handles.add(edgeBottom);
                            handles.add(edgeLeft);
                        } else if (this.currentItem.getInfo().state == 1 && defaultLayer.state == 1) {
                            handles.add(bottomLayer);
                        } else {
                            if (deleteIconEnable) {
                                handles.add(alignTopLeftHandler);
                            }
                            handles.add(backgroundOrientation);
                            handles.add(cornerBottomLeft);
                            handles.add(bottomLayer);
                        }
                    }
                }
                break;
            }
            case 4: {
                if (mode == 2) {
                    handles.add(alignTopLeftHandler);
                    handles.add(backgroundOrientation);
                }
                break;
            }
            case 6: {
                // A state 4 item hides the center handle. A hidden item gets no orientation
                // handle.
                if (currentItem.state != 4) {
                    centerLayer.setColor(0);
                    handles.add(centerLayer);
                }
                if (!this.currentItem.isHidden()) {
                    handles.add(backgroundOrientation);
                }
                break;
            }
            default: {
                if (deleteIconEnable) {
                    handles.add(alignTopLeftHandler);
                }
                handles.add(backgroundOrientation);
                handles.add(centerLayer);
                if (movingSticker) {
                    handles.add(cornerTopRight);
                } else {
                    handles.add(cornerTopLeft);
                }
                break;
            }
        }
    }

    @Override
    public void translateItem(BaseImageDrawable item, float dx, float dy) {
        // postTranslate adds to the existing transform rather than replacing it, so repeated calls
        // accumulate.
        item.getMatrix().postTranslate(dx, dy);
        MaskImageDrawable sticker = bitmapSticker;
        if (item == sticker) {
            sticker.getLinkedItem().getMatrix().postTranslate(dx, dy);
        }
        // A layer group carries its mask along with it
        if (item instanceof LayerGroup) {
            MaskImageDrawable mask = ((LayerGroup) item).getMask();
            if (mask != null) {
                mask.getMatrix().postTranslate(dx, dy);
                mask.updateBounds();
                applyMatrix(mask);
            }
        }
        applyMatrix(item);
    }

    @Override
    @NonNull
    public ImageEditView addItem(@NonNull BaseImageDrawable item, int index) {
        // A hidden item is still stored but does not replace the current selection.
        if (!item.isHidden()) {
            currentItem = item;
        }
        // The accepted range includes items.size(), which appends. Any other index, including
        // negatives, inserts at the front and reports 0 to the callback, so the callback always
        // gets the real position.
        if (index >= 0 && index <= items.size()) {
            items.add(index, item);
            callback.onItemAdded(item, index);
        } else {
            items.add(0, item);
            callback.onItemAdded(item, 0);
        }
        setSelectMode(1);
        return this;
    }

    // Moves the item to the left edge of the display rect, keeping its scale and vertical offset.
    @Override
    public void alignLeft(BaseImageDrawable item) {
        RectF displayRect = getDisplayRect();
        // Reads the horizontal scale and the vertical translation.
        float scale = getMatrixValue(item.getMatrix(), 0);
        float translateY = getMatrixValue(item.getMatrix(), 5);
        // setTranslate resets the whole matrix, so any rotation, skew or separate vertical scale
        // is dropped. The horizontal scale is reapplied to both axes.
        item.getMatrix().setTranslate(displayRect.left, translateY);
        // Scaling about the new origin keeps it fixed. For example, with left 40, translateY 100
        // and scale 2, the origin stays at (40, 100) at scale 2.
        item.getMatrix().postScale(scale, scale, displayRect.left, translateY);
        changeListener.onTransform(item, item.getMatrix());
    }

    public final void initDimens() {
        touchSlop = getResources().getDisplayMetrics().widthPixels;
        activePointers = DisplayUtils.dpToPx(getContext(), 2f);
        graffitiLeft = DisplayUtils.dpToPx(getContext(), 20f);
        graffitiTop = DisplayUtils.dpToPx(getContext(), 20f);
        baseCenterY = getResources().getDimension(R.dimen.cb);
        baseCenter = getResources().getDimension(R.dimen.c9);
        pointerMatrix.setScale(2f, 2f);
        // Created only on the first call, so calling this again keeps the existing paint.
        if (borderPaint4 == null) {
            borderPaint4 = new Paint();
            borderPaint4.setColor(Color.GREEN);
        }
    }

    // Returns the item under the last touch point, preferring the current item, then the active one.
    @Nullable
    public BaseImageDrawable findItemAt() {
        // Priority is the current item, then an unlocked active item, then the list in index
        // order.
        BaseImageDrawable item = currentItem;
        if (item != null && containsPoint(item, touchX, touchY)) {
            return currentItem;
        }
        if (allowActive) {
            AppConfig active = activeItem;
            if (active != null && containsPoint(active, touchX, touchY)) {
                BaseImageDrawable candidate = activeItem;
                if (!candidate.locked) {
                    return candidate;
                }
            }
        }
        for (int i = 0; i < this.items.size(); i++) {
            // Items in state 3 and hidden items are never hit. The first match wins, so items
            // nearer index 0, where out of range additions land, take precedence.
            if (items.get(i).state != 3 &&
                    !items.get(i).isHidden() &&
                    containsPoint(this.items.get(i), touchX, touchY)) {
                return this.items.get(i);
            }
        }

        return null;
    }
}
