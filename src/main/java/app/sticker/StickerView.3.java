package app.sticker;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.camera.promotion.impl.data.model.ImageAdjustments;
import app.editor.core.sticker.filter.FilterData;
import app.editor.core.sticker.gl.helper.DeepLinkRouter;
import app.sticker.ZoomCallback;
import app.editor.core.sticker.gl.render.state.ResultCallback;
import app.sticker.EdgeState;
import app.editor.core.sticker.listener.AbstractRequest;
import app.editor.core.sticker.listener.OnScaleChangeListener;
import app.paint.brush.OutlineLayer;
import app.sticker.CropController;
import app.sticker.ItemListener;
import app.editor.core.sticker.widget.item.AdSlot;
import app.editor.core.sticker.widget.item.Analytics;
import app.editor.core.sticker.widget.item.AppConfig;
import app.sticker.GraffitiItem;
import app.editor.core.sticker.widget.item.GuideLineState;

public class StickerView extends View implements CropController {

    public String label;

    public boolean locked = false;

    public int mode = 0;

    public int selectMode = 0;

    public int layoutMode = 0;//模板合成模式

    public boolean deleteIconEnable = true;

    public boolean mainHandler = true;

    public boolean allowActive = true;
    public boolean autoSelect = true;

    public final List<GraffitiItem> items = new ArrayList<>();

    public ItemListener changeListener;

    public boolean dragging = false;

    public Bitmap backgroundBitmap;
    public DeepLinkRouter cropOverlay;

    public AbstractRequest matrixChangeListener;

    public GestureDetector gestureDetector;
    public boolean inReadOnly;

    public boolean aspectLocked = false;

    public boolean movingSticker = false;

    public AppConfig activeItem;

    public GraffitiItem currentItem = findItemAt();

    public float touchX;
    public float touchY;

    public final Rect displayClip = new Rect();

    public boolean editable;

    public EdgeState defaultLayer = new EdgeState();
    public AdSlot bitmapSticker;
    public ZoomCallback callback;
    public GuideLineState borderHelper;
    public RectF displayRect = new RectF();
    public final Rect stickerClip = new Rect();

    public int bubbleSize;
    public int penType = 1;
    public int eraserType;

    public int pointerCount;

    @Override
    public void setLockedHandlingLayer(boolean lock) {
        // An unchanged value skips the redraw.
        if (this.locked == lock) {
            return;
        }
        this.locked = lock;
        invalidate();
    }

    public void setOnLayerListener(ItemListener itemChangeListener) {
        this.changeListener = itemChangeListener;
    }

    public void setOnMatrixChangeListener(AbstractRequest matrixChangeListener) {
        this.matrixChangeListener = matrixChangeListener;
        if (cropOverlay != null) {
            cropOverlay.setOnMatrixChangeListener(this.matrixChangeListener);
        }
    }

    public final ValueAnimator animator = ValueAnimator.ofInt(0, dotStateActive);

    @Override
    public void onDraw(Canvas canvas) {
        // Draw mode 2 draws the content only. Guide lines are drawn on top in every mode.
        if (mode != 2) {
            drawAll(canvas);
        } else {
            drawContent(canvas);
        }
        drawLayerContent(canvas);
    }

    @Override
    public void setTemplateMode(int mode) {
        this.layoutMode = mode;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // When the bounds change, the background is set again so the display rect is recomputed
        // for the new size.
        if (changed) {
            if (backgroundBitmap != null) {
                setBgImageBitmap(backgroundBitmap);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public boolean border;

    @Override
    public void setBorder(boolean z) {
        border = z;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pointer count feeds the overlay below. ACTION_UP resets it to 1 rather than 0, so after
        // a gesture ends the overlay still sees a single finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                pointerCount = 1;

                updateTopLeftFlag(touchX, touchY);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerCount--;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerCount++;
                if (eraserType != 0) {
                    animator.cancel();
                    pushHistory();
                }
                break;
            case MotionEvent.ACTION_UP:
                pointerCount = 1;
                if (eraserType != 0) {
                    animator.cancel();
                    pushHistory();
                    invalidate();
                }
                break;
        }
        cropOverlay.setPointerCount(pointerCount);
        // Long press is switched off before every event, so the detector never reports one however
        // it was configured elsewhere.
        gestureDetector.setIsLongpressEnabled(false);
        gestureDetector.onTouchEvent(event);

        // With no eraser, touches go to the selected item (or select mode 1), otherwise to the
        // background. With an eraser, only multi-finger events reach the overlay here.
        if (eraserType == 0) {
            if (selectMode == 1 || currentItem != null) {
                handleTouch(event);
            } else {
                handleBackgroundTouch(event);
            }
        } else if (pointerCount > 1) {
            cropOverlay.onMultiTouch(event);
        }

        // Always consuming the event keeps later MOVE and UP events coming to this view.
        return true;
    }

    @Override
    public void setEnableSingleClickTip(boolean z) {
        this.aspectLocked = z;
    }

    @Override
    public void setEnableDoubleClickTip(boolean set) {
        this.dragging = set;
    }

    @Override
    public void setTransparentBackground(boolean b) {
        this.inReadOnly = b;
    }

    public void setImageBitmap(final Bitmap bm) {
        if (bm == null) {
            return;
        }
        // The active item is reset only when the new bitmap's size differs from the old one.
        if (activeItem != null && isBitmapSizeChanged(backgroundBitmap, bm)) {
            activeItem.reset();
        }
        this.backgroundBitmap = bm;
        if (cropOverlay != null) {
            cropOverlay.setBitmap(bm);
            cropOverlay.update();
            RectF rect = getDisplayRect();
            if (rect != null)
                this.displayRect.set(rect);
        }
        if (activeItem == null) {
            // Initialisation is requested after 500 ms. activeItem is checked again inside because
            // it may be set during the delay.
            postDelayed(() -> {
                if (activeItem == null) {
                    ResultCallback.INSTANCE.requestInit();
                }
            }, 500);
        }
    }

    @Override
    public void setOperationIconTurnDownEnable(boolean z) {

        this.movingSticker = z;
    }

    @Override
    public void setPenSize(int size) {
        this.bubbleSize = size;
    }

    @Override
    public void setPenType(int type) {
        this.penType = type;
    }

    @Override
    public void setEraserType(int type) {
        this.eraserType = type;
        // Any non-zero type turns erasing on in the overlay and changes how onTouchEvent routes
        // touches.
        cropOverlay.setEraserEnabled(type != 0);
    }

    @Override
    public void setZoomable(boolean zoomable) {
        cropOverlay.setZoomable(zoomable);
    }

    @Override
    public void setWatermarkClickEnable(boolean z) {
        allowActive = z;
    }

    @Override
    public void setBackgroundLayerSelectEnable(boolean b) {
        this.autoSelect = b;
    }

    @Override
    public void setDeleteIconEnable(boolean z) {
        this.deleteIconEnable = z;
    }

    @Override
    public void setBackgroundDeleteEnable(boolean z) {
        this.mainHandler = z;
    }

    @Override
    public void setDrawMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    @Override
    public void setIcons(boolean visible) {
        editable = visible;
        // postInvalidate allows this to be called off the UI thread.
        postInvalidate();
    }

    public void setGLDataHelper(ZoomCallback helper) {
        this.callback = helper;
    }

    @Override
    public void setBackgroundLayerMask(AdSlot mask) {
        // If the old mask was selected, the selection moves to the new mask so it does not point
        // at a replaced object.
        if (currentItem == bitmapSticker) {
            currentItem = mask;
        }
        this.bitmapSticker = mask;

        // A null mask only notifies listeners. A non-null mask is forwarded and needs callback to
        // be set.
        if (bitmapSticker == null) {
            notifyChanged();
        } else {
            callback.setBackgroundLayerMask(bitmapSticker);
        }
    }

    @Override
    public void setBackgroundFilterData(FilterData filterBean) {
        defaultLayer.filterData = filterBean;
    }

    @Override
    public void setBackgroundEditRendererBean(ImageAdjustments bean) {
        defaultLayer.editRendererBean = bean;
        if (callback != null)
            callback.setBackgroundEditRendererBean(bean);
    }

    @Override
    public void setBackgroundLayerElement(EdgeState data) {
        if (data != null) {
            this.defaultLayer = data;
            callback.setBackgroundLayerElement(defaultLayer, backgroundBitmap, getTransparentBackground());
        }
    }

    @Override
    public void setBgImageBitmap(Bitmap bitmap) {
        // The bitmap is applied first so displayRect is current before the renderer and stickers
        // are refreshed.
        setImageBitmap(bitmap);
        if (callback != null) {
            callback.setBackgroundBitmap(bitmap, defaultLayer, inReadOnly);
        }

        refreshSticker();
    }

    @Override
    public void setOnScaleChangeListener(OnScaleChangeListener listener) {

        cropOverlay.setOnScaleChangeListener(listener);

    }

    @Override
    public void setApplyTemplateFlag(boolean b) {
        if (callback != null) {
            callback.setApplyTemplateFlag(b);
        }
    }

    @Override
    public void setEditRendererBean(ImageAdjustments bean) {
        if (bean == null) {
            return;
        }
        // Adjustments go to the selected item, or to the background layer when nothing is
        // selected. Null is ignored.
        if (currentItem != null) {
            currentItem.getLayerElement().editRendererBean = bean;
        } else {
            defaultLayer.editRendererBean = bean;
        }
        if (callback != null) {
            callback.setEditRendererBean(bean);
        }
    }

    @Override
    public void setOnViewDragListener(OutlineLayer dragListener) {
        cropOverlay.setOnViewDragListener(dragListener);
    }

    @Override
    public AdSlot addSticker(Analytics factory, final Bitmap bitmap) {
        if (factory == null || bitmap == null) return null;

        AdSlot sticker = factory.createSticker(bitmap);
        this.currentItem = sticker;
        layoutItem(currentItem, 1);

        Rect clipRect = getStickerClipRect();
        if (clipRect.width() != 0) {
            // Fits the bitmap inside the clip rect, keeping its aspect ratio. For example, a
            // 1000x500 clip and a 2000x500 bitmap give min(0.5, 1.0) = 0.5. A zero-width clip
            // skips scaling and leaves the sticker at its layout size.
            float scale = Math.min(clipRect.width() * 1.0f / bitmap.getWidth(), clipRect.height() * 1.0f / bitmap.getHeight());
            // Scaling pivots on the view centre, so the sticker shrinks or grows in place around
            // the middle.
            sticker.getStickerMatrix().postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        }
        invalidate();

        callback.addSticker(factory, sticker);
        return sticker;
    }

    @Override
    public void moveLayerUp() {

        int currentIndex = -1;
        int nextIndex;

        for (int i = 0; i < items.size(); i++) {
            // Items are matched by identity, not equals.
            if (items.get(i) == currentItem) {
                currentIndex = i;
                break;
            }
        }

        // Nothing happens when no item is selected or the selected one is already last, which is
        // the top of the list.
        if (currentIndex < 0 || currentIndex == items.size() - 1)
            return;

        nextIndex = currentIndex + 1;
        Collections.swap(items, currentIndex, nextIndex);
        // The same index pair goes to the callback so its layer order stays in step with the items
        // list.
        callback.swapLayers(currentIndex, nextIndex);

        invalidate();
    }

    //按辅助线类型绘制对齐辅助线，0 表示不绘制
    public final void drawLayerContent(Canvas canvas) {
        if (borderHelper.guideType == 0) return;
        // save/restore keeps the clip from leaking into later drawing. Lines appear only where the
        // sticker clip and display clip overlap.
        canvas.save();
        canvas.clipRect(stickerClip);
        canvas.clipRect(displayClip, Region.Op.INTERSECT);
        // 1 is horizontal centre, 2 vertical centre, 3 both. 4/6 are left/right and 5/7
        // top/bottom. 8–11 pair top or bottom with left or right. Any other value draws nothing.
        if (borderHelper.guideType == 1) {
            drawHorizontalGuideLine(canvas, borderHelper.horizontalCenter);
        } else if (borderHelper.guideType == 2) {
            drawGuideLine(canvas, borderHelper.verticalCenter);
        } else if (borderHelper.guideType == 3) {
            drawHorizontalGuideLine(canvas, borderHelper.horizontalCenter);
            drawGuideLine(canvas, borderHelper.verticalCenter);
        } else if (borderHelper.guideType == 4) {
            drawGuideLine(canvas, borderHelper.verticalLeft);
        } else if (borderHelper.guideType == 6) {
            drawGuideLine(canvas, borderHelper.verticalRight);
        } else if (borderHelper.guideType == 5) {
            drawHorizontalGuideLine(canvas, borderHelper.horizontalTop);
        } else if (borderHelper.guideType == 7) {
            drawHorizontalGuideLine(canvas, borderHelper.horizontalBottom);
        } else if (borderHelper.guideType == 9) {
            drawHorizontalGuideLine(canvas, borderHelper.horizontalBottom);
            drawGuideLine(canvas, borderHelper.verticalLeft);
        } else if (borderHelper.guideType == 8) {
            drawHorizontalGuideLine(canvas, borderHelper.horizontalTop);
            drawGuideLine(canvas, borderHelper.verticalLeft);
        } else if (borderHelper.guideType == 10) {
            drawHorizontalGuideLine(canvas, borderHelper.horizontalTop);
            drawGuideLine(canvas, borderHelper.verticalRight);
        } else if (borderHelper.guideType == 11) {
            drawHorizontalGuideLine(canvas, borderHelper.horizontalBottom);
            drawGuideLine(canvas, borderHelper.verticalRight);
        }
        canvas.restore();

    }

}
