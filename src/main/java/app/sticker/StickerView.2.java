package app.sticker;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.camera.promotion.impl.data.model.ImageAdjustments;
import app.ui.image.filter.model.FilterParams;
import app.paint.brush.MaskImageDrawable;
import app.ui.image.filter.mask.brush.AppConfig;
import app.paint.brush.OutlineLayer;
import app.paint.brush.LayerGroup;
import app.paint.brush.BaseImageDrawable;
import app.ui.image.filter.mask.LayerItem;
import app.ui.image.filter.mask.LayerOperationListener;
import app.ui.image.filter.mask.ImageEditView;
import app.ui.image.filter.mask.LayerTransformListener;
import app.ui.image.filter.request.AbstractRequest;
import app.ui.image.filter.edit.gesture.GestureHandler;
import app.ui.image.filter.edit.gesture.StickerHistory;

public class StickerView extends View implements ImageEditView {
    public float gestureStartX;
    public float gestureStartY;
    public Paint borderPaint;
    public MaskImageDrawable bitmapSticker;
    public int stickerPadding;
    public LayerTransformListener transformListener;
    public float gestureLastX;
    public boolean inReadOnly;
    public AppConfig activeItem;
    public GestureHandler cropOverlay;
    public float gestureLastY;
    public OutlineLayer edgeTop;
    public float gestureDistance;
    public Bitmap backgroundBitmap;
    public LayerOperationListener changeListener2;
    public float gestureAngle;
    public float gestureScale;
    public OutlineLayer pendingTarget;
    public StickerHistory stickerHistory;
    public AbstractRequest namePreviewRequest;
    public LayerItem addingSticker;
    public int bubbleSize;
    public int eraserType;
    public boolean moved = false;
    public int selectMode = 0;
    public final float[] matrixValues = new float[9];
    public int touchMode = 0;
    public boolean showBorder = true;
    public boolean showIcons = true;
    public final List<BaseImageDrawable> items = new ArrayList<>();
    public boolean locked = false;
    public final Paint clearPaint = new Paint();
    public Rect tempRect = new Rect();
    public final float[] mappedPoints = new float[8];
    public final float[] tempPoints = new float[8];
    public final float[] pointBuffer = new float[2];
    public final float[] mappedPointBuffer = new float[2];
    public PointF center = new PointF();
    public float downSpanX = 0.0F;
    public float downSpanY = 0.0F;
    public int touchState = 0;
    public BaseImageDrawable currentItem = findItemAt();
    public long lastTapTime = 0L;
    public long downTime = 0L;
    public final Rect displayClip = new Rect();
    public final List<BaseImageDrawable> drawList = new ArrayList<>();
    public FilterParams defaultLayer = new FilterParams();
    public RectF displayRect = new RectF();
    public final Rect tempBounds = new Rect();
    public int pointerCount = 1;
    public final List<LayerItem> actionList = new ArrayList<>();
    public int currentIndex = -1;
    public Point lastDownPoint = new Point();
    public Point alignPoint = new Point();
    public int actionCount = 0;
    public final int dotStateActive = LayerItem.getDefaultDotState();
    public final ValueAnimator animator = ValueAnimator.ofInt(0, dotStateActive);
    public final int touchSlop2;
    public final int borderColor;

    @Override
    public FilterParams getBackgroundLayerElement() {
        return defaultLayer;
    }

    @Override
    public int getImageAlphaVal() {
        // alpha is stored as a percentage
        if (defaultLayer.alphaEffect != null)
            return (255 * defaultLayer.alphaEffect.alpha) / 100;
        return 255;
    }

    @Override
    public int getStickerCount() {
        return items.size();
    }

    @Override
    @Nullable
    public BaseImageDrawable getWatermarkLayer() {
        return activeItem;
    }

    public String getBackgroundBitmapToCacheKey() {
        return defaultLayer.cacheKey;
    }

    @Override
    public Matrix getImageMatrix() {
        return cropOverlay.getMatrix();
    }

    /**
     * The selected item takes priority over the background. A LayerGroup or MaskImageDrawable
     * hands back its own adjustments. Any other selected type gets a fresh ImageAdjustments that
     * nothing keeps, so edits made to it are lost.
     */
    @Override
    public ImageAdjustments getEditRendererBean() {
        if (currentItem != null) {
            if (currentItem instanceof LayerGroup) {
                return ((LayerGroup) currentItem).getBounds();
            } else if (currentItem instanceof MaskImageDrawable) {
                return ((MaskImageDrawable) currentItem).getColorMatrix();
            } else {
                return new ImageAdjustments();
            }
        }
        // With nothing selected, the background adjustments are created on first use and stored on
        // defaultLayer, so callers never get null here and their changes persist.
        if (defaultLayer.adjustments == null) {
            defaultLayer.adjustments = new ImageAdjustments();
        }

        return defaultLayer.adjustments;
    }

    /**
     * Unlike getEditRendererBean, this never creates the adjustments, so it returns null until
     * they have been set.
     */
    @Override
    public ImageAdjustments getBackgroundEditRendererBean() {
        return defaultLayer.adjustments;
    }


    @Override
    public BaseImageDrawable getHandingLayer() {
        return currentItem;
    }

    /**
     * A non-zero group id links the selected item to the item in items whose layer id matches it.
     * If the id is zero or no item matches, the selected item itself is returned, which is null
     * when nothing is selected.
     */
    @Override
    @Nullable
    public BaseImageDrawable getHandingGroupLayer() {
        if (currentItem != null) {
            int groupId = currentItem.getGroupId();
            if (groupId != 0) {
                for (BaseImageDrawable item : items) {
                    if (item.getLayerId() == groupId) {
                        return item;
                    }
                }
            }

        }
        return currentItem;
    }

    @Override
    public boolean getTransparentBackground() {
        return inReadOnly;
    }

    @Override
    public int getSelectMode() {
        return selectMode;
    }

    /**
     * Returns the backing list itself rather than a copy, so changes made by a caller alter this
     * view's items.
     */
    @Override
    public List<BaseImageDrawable> getLayersList() {
        return items;
    }

    public RectF getDisplayRect() {
        return cropOverlay.getDisplayRect();
    }

    @Override
    public float getScale() {
        return cropOverlay.getScale();
    }

    @Override
    public BaseImageDrawable getBackgroundLayerMask() {
        return bitmapSticker;
    }

    @Nullable
    @Override
    public LayerOperationListener getLayerOperationListener() {
        return changeListener2;
    }

    /**
     * Returns the first item with layerType 3 that is also a LayerGroup. Items of other classes
     * with that type are skipped, and null is returned when none match.
     */
    @Override
    public LayerGroup getCurrentEffectsSticker() {
        if (items != null) {
            for (BaseImageDrawable item : items) {
                if (item.layerType == 3) {

                    if (item instanceof LayerGroup) {
                        return (LayerGroup) item;
                    }

                }
            }
        }
        return null;
    }

    @Override
    public Rect getStickerClipRect() {
        return displayClip;
    }

    /**
     * Hidden layers are ignored. A visible group whose layer element has layerType 1 wins at once;
     * otherwise the first visible group in list order with subType 1 is returned, or null.
     */
    @Override
    public LayerGroup getMainCutoutSticker() {
        LayerGroup stickyDrawable = null;
        for (BaseImageDrawable item : items) {
            if (item instanceof LayerGroup && item.isHidden() == false) {
                FilterParams layerBean = item.getLayerElement();
                if (layerBean.layerType == 1) {
                    return (LayerGroup) item;
                } else if (stickyDrawable == null) {
                    if (layerBean.subType == 1) {
                        stickyDrawable = (LayerGroup) item;
                    }
                }
            }

        }
        return stickyDrawable;
    }

    /**
     * Uses the same selection rules as getMainCutoutSticker but collects every match in list
     * order. Each call builds a new list, which is empty when nothing matches.
     */
    @Override
    public List<LayerGroup> getCutoutLayerList() {
        List<LayerGroup> cutoutLayerList = new ArrayList<>();
        for (BaseImageDrawable item : items) {
            if (item instanceof LayerGroup && item.isHidden() == false) {
                FilterParams layerBean = item.getLayerElement();
                if (layerBean.layerType == 1) {
                    cutoutLayerList.add((LayerGroup) item);
                } else if (layerBean.subType == 1) {
                    cutoutLayerList.add((LayerGroup) item);
                }
            }
        }

        return cutoutLayerList;
    }

}
