package app.sticker;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.ui.image.filter.mask.ImageEditView;
import app.ui.image.filter.mask.KeyGenerator;
import app.ui.image.filter.mask.LayerItem;
import app.ui.image.filter.mask.LayerOperationListener;
import app.ui.image.filter.mask.LayerTransformListener;
import app.ui.image.filter.mask.layer.ActionPoint;
import app.paint.brush.BaseImageDrawable;
import app.paint.brush.LayerGroup;
import app.paint.brush.MaskImageDrawable;
import app.paint.brush.OutlineLayer;
import app.ui.image.filter.params.FilterParams;
import app.ui.image.filter.sticker.action.StickerHistory;
import app.sticker.layer.history.ImageCache;

public class StickerView extends View implements ImageEditView {
    public final Matrix transformMatrix = new Matrix();

    public final Matrix savedMatrix = new Matrix();

    public final LinkedList<ActionPoint> actionPoints = new LinkedList<>();

    public PointF center = new PointF();
    public MaskImageDrawable bitmapSticker;
    public final float[] pointBuffer = new float[2];
    public final float[] mappedPointBuffer = new float[2];
    public final List<BaseImageDrawable> items = new ArrayList<>();
    public BaseImageDrawable imageItem;

    public LayerTransformListener changeListener;//监听器
    public Bitmap backgroundBitmap;
    public boolean locked2;
    public StickerHistory callback;
    public float downSpanX = 0;
    public float downSpanY = 0;
    public int touchState = 0;
    public OutlineLayer bottomLayer;
    public int activePointers;
    public float minScale;
    public boolean deleteIconEnable = true;
    public BaseImageDrawable currentItem = findItemAt();
    public final Rect displayClip = new Rect();
    public OutlineLayer pendingTarget;
    public OutlineLayer edgeLeft;
    public OutlineLayer edgeTop;
    public OutlineLayer edgeBottom;

    public float fitScale;
    public float baseCenterY;
    public int layoutMode = 0;
    public float baseY;
    public String flipLabel;
    public FilterParams defaultLayer = new FilterParams();
    public final Rect stickerClip = new Rect();
    public int graffitiLeft;
    public LayerOperationListener changeListener2;
    public int touchSlop;
    public final List<LayerItem> actionList = new ArrayList<>();
    public int currentIndex = -1;
    public final int dotStateActive = LayerItem.defaultDotState();
    public final List<LayerItem> actionHistory = new ArrayList<>();

    @Override
    public void undo() {
        if (backgroundBitmap != null) {
            // A fresh key is made on each call and stored in resultText so the cached bitmap can
            // be fetched later. Nothing is cached without a background bitmap.
            defaultLayer.resultText = String.valueOf(KeyGenerator.generate());
            //以生成的键缓存当前位图
            ImageCache.getInstance().put(defaultLayer.resultText, backgroundBitmap);

        }
    }

    @Override
    public void redo() {
        items.clear();
        callback.onComplete();
        setSelectMode(0);
        postInvalidate();
    }

    public final void refreshOrder() {
        actionHistory.clear();
        // Copies entries 0 through currentIndex inclusive. Entries after currentIndex stay
        // available to step forward, which is what hasBackground reports. With currentIndex -1 the
        // copy is empty.
        for (int p = 0; p <= currentIndex; p++) {
            actionHistory.add(actionList.get(p));
        }
        if (currentItem != null)
            callback.recordOrder(currentItem, null, actionHistory);
    }


    @Override
    public void saveState() {
        clearSelection2();
        invalidate();
    }

    public boolean isLocked2() {
        return locked2;
    }

    public void onTouch(@NonNull MotionEvent ev) {
        // Any other touchState value leaves the event unhandled.
        switch (touchState) {
            case 1://移动
                if (currentItem != null) {
                    transformMatrix.set(savedMatrix);
                    dragSelected(ev);
                    //更新矩阵
                    if (changeListener != null) {
                        changeListener.onTransformChanged(currentItem, transformMatrix);
                    }
                    if (changeListener2 != null) {
                        changeListener2.onItemEdited(currentItem);
                    }
                }
                break;
            case 2://缩放旋转
                if (currentItem != null) {
                    float newSpanX = pointerSpacing(ev);
                    float newAngle = getPointerDistance(ev);
                    // The smallest allowed scale is one and a half times baseY over the item's
                    // shorter side, capped at 1. For baseY 40 on a 200 by 100 item it is 60 / 100
                    // = 0.6.
                    minScale = Math.min(1, (baseY * 3f / 2f) / Math.min(currentItem.getWidth(), currentItem.getHeight()));
                    float scale = getMatrixScale(savedMatrix);
                    // Pinching in is ignored once the saved scale is already at the minimum.
                    // Spreading the fingers is always applied.
                    if (newSpanX > downSpanX || scale > minScale) {
                        // Each event starts again from the matrix saved at gesture start, so scale
                        // and rotation are totals for the whole gesture rather than being added
                        // per event.
                        transformMatrix.set(savedMatrix);
                        float s = newSpanX / downSpanX;
                        // Clamps the factor so the result lands exactly on the minimum. With scale
                        // 0.8, minimum 0.6 and a pinch of 0.5, s becomes 0.75.
                        if (scale * s < minScale) {
                            s = minScale / scale;
                        }
                        transformMatrix.postScale(s, s, center.x, center.y);
                        // downSpanY holds the angle at gesture start, so only the change in angle
                        // since then is applied.
                        transformMatrix.postRotate(newAngle - downSpanY, center.x, center.y);

                        if (changeListener != null) {
                            changeListener.onTransformChanged(currentItem, transformMatrix);
                        }
                    }
                }
                break;
            case 3://交给当前编辑目标处理
                if (currentItem != null && pendingTarget != null)
                    pendingTarget.handleTouch(this, ev);
                break;
        }
    }

    @Override
    public boolean removeSticker2(@Nullable BaseImageDrawable sticker) {
        if (sticker instanceof MaskImageDrawable) {
            MaskImageDrawable bsd = (MaskImageDrawable) sticker;
            if (bitmapSticker == sticker) {
                bitmapSticker = null;
                currentItem = null;
                notifyChanged();
                setSelectMode(2);
                invalidate();
                return true;
            } else {
                // A mask is matched to its owner through the owner's group id. True is returned
                // once an owner is found, even when the owner is not a LayerGroup and nothing is
                // detached.
                int id = bsd.getId();
                BaseImageDrawable go = null;
                for (BaseImageDrawable item : items) {
                    if (item.getGroupId() == id) {
                        go = item;
                        break;
                    }
                }
                if (go != null) {
                    if (go instanceof LayerGroup) {
                        ((LayerGroup) go).setMaskLayer(null);
                        //通知移除了遮罩层
                        if (changeListener != null) {
                            changeListener.onIndexChanged(sticker, indexOf(sticker));
                        }
                        currentItem = go;
                        invalidate();
                    }
                    return true;
                }
                return false;
            }
        }
        if (items.contains(sticker)) {
            // The listener is notified before the removal so indexOf still finds the item's old
            // position.
            if (changeListener != null) {
                changeListener.onIndexChanged(sticker, indexOf(sticker));
            }
            items.remove(sticker);
            if (currentItem == sticker) {
                currentItem = null;
                setSelectMode(0);
            }
            invalidate();
            return true;
        }
        return false;
    }

    @Override
    public ImageEditView addSticker2(@NonNull BaseImageDrawable sticker, int index, float viewWidth) {
        // Before layout the view has no size yet, so the add is deferred until after the next
        // layout pass.
        if (ViewCompat.isLaidOut(this)) {
            addSticker(sticker, index, viewWidth);
        } else {
            post(() -> addSticker(sticker, index, viewWidth));
        }
        return this;
    }

    public final void notifyTransform(BaseImageDrawable bdi) {
        if (changeListener != null) {
            changeListener.onTransformChanged(bdi, bdi.getMatrix());
        }
    }

    @Override
    public boolean canUndo() {
        if (currentItem instanceof MaskImageDrawable) {
            currentItem.setSelected(true);
            if (changeListener2 != null) {
                changeListener2.onItemRemoved(currentItem);
            }
            if (currentItem == bitmapSticker) {
                notifyChanged();
                if (changeListener != null) {
                    changeListener.onIndexChanged(currentItem, -1);
                }
            } else {
                int id = currentItem.getId();
                BaseImageDrawable bisd = null;
                if (id != 0) {
                    // There is no break here, so the last item with a matching group id wins,
                    // while indexOf takes the first. An id of 0 skips the search and the listener
                    // gets -1.
                    for (BaseImageDrawable item : items) {
                        if (item.getGroupId() == id) {
                            bisd = item;
                        }
                    }
                }
                if (changeListener != null) {
                    changeListener.onIndexChanged(currentItem, indexOf(bisd));
                }
            }
            invalidate();
            return true;
        }
        return removeSticker(currentItem);
    }

    public final float getBaseAngle() {
        if (currentItem == null) {
            return 0;
        }
        return currentItem.getRotation(transformMatrix);
    }

    @Override
    public boolean hasBackground() {
        return currentIndex < actionList.size() - 1;
    }

    /***
     * 获取角度
     * @param ev
     * @return
     */
    public float getPointerDistance(@Nullable MotionEvent ev) {
        // With fewer than two pointers there is no angle, so 0 is returned.
        if (ev == null || ev.getPointerCount() < 2) {
            return 0.0f;
        }
        return angleDegrees(ev.getX(0), ev.getY(0), ev.getX(1), ev.getY(1));
    }

    @Override
    public void setCropRect(int left, int top, int right, int bottom) {
        // right and bottom are insets from the view's right and bottom edges, and the horizontal
        // edges move in one pixel each. For a 1080 wide view and right 20, displayClip.right is
        // 1059.
        displayClip.left = left + 1;
        displayClip.top = top;
        displayClip.right = getWidth() - right - 1;
        displayClip.bottom = getHeight() - bottom;

        stickerClip.left = 0;
        stickerClip.top = 0;
        stickerClip.right = getWidth();
        stickerClip.bottom = getHeight();
    }

    public final boolean isSizeDifferent(Bitmap bitmap, Bitmap other) {
        // A null on either side counts as different.
        return bitmap == null || other == null || bitmap.getWidth() != other.getWidth()
                || bitmap.getHeight() != other.getHeight();
    }

    //收集当前选中对象所在组以外的对象
    public final void buildActionPoints() {
        if (currentItem == null) {
            return;
        }
        actionPoints.clear();
        if (bitmapSticker != null && currentItem != bitmapSticker) {
            ActionPoint point = new ActionPoint();
            point.setDrawable(bitmapSticker);
            actionPoints.add(point);
        }
        for (int i = 0; i < items.size(); i++) {
            BaseImageDrawable item = items.get(i);
            if (item != null && currentItem != null && item.getGroupId() != currentItem.getGroupId()) {
                // A masked group gets two entries for the same drawable. Items in the selected
                // item's group are left out.
                if (item instanceof LayerGroup && ((LayerGroup) item).getMaskLayer() != null) {
                    ActionPoint maskPoint = new ActionPoint();
                    maskPoint.setDrawable(item);
                    actionPoints.add(maskPoint);
                }
                ActionPoint point = new ActionPoint();
                point.setDrawable(item);
                actionPoints.add(point);
            }
        }
    }

    //插入到第一个位图贴纸之前，否则放到最前面
    public final void insertItem(@NonNull BaseImageDrawable item) {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (isBitmapSticker(items.get(i))) {
                index = i;
                break;
            }
        }
        // Background items always go to the front. Others go just before the first bitmap sticker,
        // or to the front when there is none.
        if (!item.isBackground() && index >= 0) {
            items.add(index, item);
            callback.onItemInserted(item, index);
        } else {
            items.add(0, item);
            callback.onItemInserted(item, 0);
        }
    }

    /**
     * Returns the shared center field, so the caller's point changes on the next call.
     */
    @NonNull
    public PointF getCenterPoint() {
        if (currentItem == null) {
            center.set(0.0f, 0.0f);
            return center;
        }
        currentItem.getMappedCenter(center, pointBuffer, mappedPointBuffer);
        return center;
    }

    @Override
    public int indexOf(BaseImageDrawable iData) {
        if (iData == null) {
            return -1;
        }
        // A mask reports the position of the first item whose group id equals the mask's id.
        // Without such an item it falls back to a plain lookup.
        if (iData instanceof MaskImageDrawable) {
            int id = iData.getId();
            for (int index = 0; index < items.size(); index++) {
                BaseImageDrawable item = items.get(index);
                if (item.getGroupId() == id) {
                    return index;
                }
            }
        }
        return items.indexOf(iData);
    }

}
