package app.sticker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.solnotra.cameraaccts.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.image.filter.gesture.handler.GestureHandler;
import app.ui.image.filter.gesture.handler.StickerHistory;
import app.ui.image.filter.mask.ImageEditView;
import app.ui.image.filter.mask.ImageEditViewKt;
import app.ui.image.filter.mask.LayerItem;
import app.ui.image.filter.mask.LayerOperationListener;
import app.paint.brush.BaseImageDrawable;
import app.paint.brush.BrushLayer;
import app.paint.brush.LayerGroup;
import app.paint.brush.MaskImageDrawable;
import app.paint.brush.OutlineLayer;
import app.ui.image.filter.params.FilterParams;
import app.ui.image.util.display.DisplayUtils;

public class StickerView extends View implements ImageEditView {
    public float touchX;
    public OutlineLayer primaryOutline;
    public MaskImageDrawable bitmapSticker;
    public boolean canScale;
    public boolean inReadOnly;
    public GestureHandler cropOverlay;
    public Bitmap backgroundBitmap;
    public LayerOperationListener changeListener2;
    public float touchY;
    public Paint guidePaint;
    public StickerHistory callback;
    public OutlineLayer secondaryOutline;
    public boolean locked = false;
    public int mode = 0;
    public final PointF downPoint = new PointF();
    public int handleSize = 0;//图标大小
    public int handlePadding = 0;//图标预留边框
    public final List<BaseImageDrawable> items = new ArrayList<>();
    public final Paint borderPaint3 = new Paint();
    public final Paint fillPaint = new Paint();
    public final Paint borderPaint2 = new Paint();
    public final Paint dashPaint = new Paint();
    public int touchState = 0;
    public BaseImageDrawable currentItem = createInitialItem();
    public long lastUpTime = 0L;
    public long downTime = 0L;
    public final List<BaseImageDrawable> drawList = new ArrayList<>();
    public final List<LayerItem> historyItems = new ArrayList<>();
    public int historyIndex = -1;
    public Point lastDownPoint = new Point();
    public Point alignPoint = new Point();
    public int gestureState = 0;
    public final ValueAnimator dotAnimator = ValueAnimator.ofInt(0, dotStateActive);
    public final List<LayerItem> savedLayers = new ArrayList<>();
    public final int touchSlop2;
    public boolean editable;
    public boolean border;
    public final int borderColor;

    public final void updateTopLeftFlag(float x, float y) {
        // True only when the point lies in the top-left quarter of the view.
        this.canScale = x < getWidth() / 2.0 &&
                y < getHeight() / 2.0;
    }

    /**
     * In read-only mode the selection mode is reset and false is returned, so the event is not
     * consumed; otherwise the overlay decides.
     */
    public boolean handleTouchEvent2(MotionEvent event) {
        if(inReadOnly){
            setSelectMode(0);
            return false;
        } else {
            return cropOverlay.dispatchTouch(event);
        }
    }

    public final void clearSelection2() {
        currentItem = null;
        if(inReadOnly)
            setSelectMode(0);
        else
            setSelectMode(2);
    }

    public final void drawGuideLine2(Canvas canvas, float canvasMaxY) {
        canvas.drawLine(0, canvasMaxY, getWidth(), canvasMaxY, this.guidePaint);
    }

    /**
     * Combining MSCALE_X and MSKEW_Y gives the scale even under rotation. For example, scale 2
     * rotated 90° has MSCALE_X 0 and MSKEW_Y 2, giving 2.
     */
    public final float getMatrixScale(@NonNull Matrix matrix) {
        return (float) Math.sqrt(Math.pow(getMatrixValue(matrix, Matrix.MSCALE_X), 2) + Math.pow(getMatrixValue(matrix, Matrix.MSKEW_Y), 2));
    }
    public void handleTouchUp(@NonNull MotionEvent event) {
        long time = SystemClock.uptimeMillis();
        if (touchState == 1
                && Math.abs(event.getX() - touchX) < touchSlop2 && Math.abs(event.getY() - touchY) < touchSlop2
                && currentItem != null) {
            touchState = 4;
            // A second up within 300 ms of the previous up counts as a double tap, but only when
            // it lands on the current item or one of its icons.
            if (time - lastUpTime < 300 && changeListener2 != null && !locked && (currentItem.containsPoint(event.getX(), event.getY()) || isPointInIcon(event.getX(), event.getY()))) {
                changeListener2.onItemDoubleTapped(currentItem);
            }
            // A press held longer than 1000 ms restores state 1, so the tap callback below still
            // fires for a long stationary press.
            if (time - downTime > 1000) {
                touchState = 1;
            }
        }
        // State 4 from the branch above suppresses this tap callback.
        if (touchState == 1 && currentItem != null && changeListener2 != null) {
            changeListener2.onItemTapped(currentItem);
        }
        touchState = 0;
        // This is updated on every up, so the 300 ms double-tap window always counts from the last
        // release.
        lastUpTime = time;
    }

    @NonNull
    public StickerView addSticker(@NonNull final BaseImageDrawable drawable, boolean bringToTop) {
        if (bringToTop) {
            // With bringToTop, the drawable goes just after the first item of layerType 3, or at
            // index 0 if none exists. For types [1, 3, 2] it is inserted at index 2.
            int foundIndex = -1;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).layerType == 3) {
                    foundIndex = i;
                    break;
                }
            }
            items.add(foundIndex + 1, drawable);
            callback.recordInsert(drawable, foundIndex + 1);
        } else {
            items.add(drawable);
            callback.recordInsert(drawable, 0);
        }
        return this;
    }

    public final void updateAlignPoint() {
        RectF rectF = getDisplayRect();
        // The anchor sits one padding plus half a handle inside the display rect's top-left,
        // clamped to the view edge when the rect extends past it.
        int alignX = rectF.left < 0 ? handlePadding + handleSize / 2 : (int) rectF.left + handlePadding + handleSize / 2;
        int alignY = rectF.top < 0 ? handlePadding + handleSize / 2 : (int) rectF.top + handlePadding + handleSize / 2;
        // If the last touch fell near that corner, within half a handle plus five paddings, the
        // anchor moves to the right edge.
        if (lastDownPoint.y < alignY + handleSize / 2 + 5 * handlePadding && lastDownPoint.x < alignX + handleSize / 2 + 5 * handlePadding) {
            alignX = rectF.right > getWidth() ? getWidth() - handlePadding - handleSize / 2 : (int) rectF.right - handlePadding - handleSize / 2;
        }
        alignPoint.x = alignX;
        alignPoint.y = alignY;
    }

    @Override
    public boolean redo() {
        // historyIndex starts at -1, so redo only works after at least one entry has been stepped
        // back from.
        if (historyIndex >= historyItems.size() - 1) {
            return false;
        }
        historyIndex++;
        applyHistoryState();
        return true;
    }

    @Override
    public MaskImageDrawable createMask(Bitmap bitmap) {
        if (bitmapSticker == null) {

            BrushLayer tile = new BrushLayer(new FilterParams(), backgroundBitmap);
            tile.tempPath().cacheKey = getBackgroundBitmapToCacheKey();
            tile.setMatrix(getImageMatrix());

            bitmapSticker = new MaskImageDrawable(tile, new FilterParams(), bitmap);
        } else {
            bitmapSticker.setSourceBitmap(bitmap);
            bitmapSticker.setNeedsRebuild(false);
        }

        // The matrix is reset before layout so that a reused sticker's fit scale does not compound
        // with its previous one.
        bitmapSticker.getViewMatrix().reset();
        this.layoutItem(bitmapSticker, 1);

        Rect clipRect = getStickerClipRect();
        // A zero width means the clip rect is not laid out yet, so fitting is skipped. Otherwise
        // the bitmap is fitted inside the clip. For a 600x400 clip and a 1200x400 bitmap, min(0.5,
        // 1) gives 0.5, scaled about the view centre.
        if (clipRect.width() != 0) {
            float scale = Math.min(
                    clipRect.width() * 1.0f / bitmap.getWidth(),
                    clipRect.height() * 1.0f / bitmap.getHeight());
            bitmapSticker.getViewMatrix().postScale(scale, scale, getWidth() / 2.0f, getHeight() / 2.0f);
        }
        currentItem = bitmapSticker;
        setSelectMode(1);
        invalidate();
        callback.recordAdd(bitmapSticker);
        return bitmapSticker;
    }

    public final void drawAll(Canvas canvas) {
        // The background mask is drawn first so the layers, the current sticker and the overlays
        // paint over it.
        if (bitmapSticker != null && !getTransparentBackground() && bitmapSticker.getRenderMode() == 1 && !bitmapSticker.hidden) {
            bitmapSticker.drawWithMode(canvas, mode);
        }
        // Drawing iterates over a copy, so changes to items during drawing do not disturb the
        // loop.
        drawList.clear();
        drawList.addAll(items);
        for (BaseImageDrawable layerItem1 : drawList) {
            if (!(layerItem1 instanceof LayerGroup)) continue;
            MaskImageDrawable layer = ((LayerGroup) layerItem1).getMaskLayer();
            if (layer != null && layer.getRenderMode() == 1) {
                layer.drawWithMode(canvas, mode);
            }
        }

        // The overlays come after the sticker so they stay on top.
        drawSticker(canvas, currentItem);

        drawCropOverlay(canvas);
        drawTouchDot(canvas);
        drawMirroredEdge(canvas);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handleSize = (int) context.getResources().getDimension(R.dimen.g4);
        handlePadding = (int) context.getResources().getDimension(R.dimen.eh);
        this.touchSlop2 = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray ta = null;
        try {
            ta = context.obtainStyledAttributes(attrs, com.filter.camera.lite.R.styleable.LayersEditView);

            this.editable = ta.getBoolean(7, false);
            this.border = ta.getBoolean(6, false);


            //边框画笔，
            borderPaint3.setAntiAlias(true);
            // borderColor is final, so it must be assigned on this path before the constructor
            // ends.
            borderColor = ta.getColor(1, ContextCompat.getColor(getContext(), R.color.c1));
            borderPaint3.setColor(borderColor);
            borderPaint3.setStyle(Paint.Style.STROKE);
            borderPaint3.setShadowLayer(4.0f, 0.0f, 0.0f, Color.parseColor("#20000000"));
            borderPaint3.setStrokeWidth(ta.getDimensionPixelSize(2, DisplayUtils.dipToPx(getContext(), 1.0f)));

            borderPaint3.setAlpha(ta.getInteger(0, 255));

            fillPaint.setAntiAlias(true);
            fillPaint.setColor(ta.getColor(5, Color.WHITE));
            fillPaint.setAlpha(ta.getInteger(4, 255));
            //文字画笔
            borderPaint2.setAntiAlias(true);
            borderPaint2.setColor(ContextCompat.getColor(getContext(), R.color.c1));
            borderPaint2.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getContext().getResources().getDisplayMetrics()));

            //虚线画笔
            dashPaint.setStyle(Paint.Style.STROKE);
            dashPaint.setAntiAlias(true);
            dashPaint.setColor(Color.RED);
            dashPaint.setStrokeWidth(3f);
            // Dashes are 5 px on and 5 px off, with phase 1.
            dashPaint.setPathEffect(new DashPathEffect(new float[]{5f, 5f, 5f, 5f}, 1));

        } finally {
            // The typed array is recycled even if reading an attribute throws.
            if (ta != null) {
                ta.recycle();
            }
        }
        initView();
        initDimens();
        loadHandles();
    }

    @Override
    public ColorFilter getColorFilter() {
        return ImageEditViewKt.createColorFilter(this);
    }

    public Bitmap getGraffitiBitmap() {
        return null;
    }

    @Override
    public void setHandlerView(boolean show) {
    }

    @Override
    public ImageEditView setHandlingEnabled(boolean enabled) {
        return ImageEditViewKt.applyHandlingEnabled(this, enabled);
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        ImageEditViewKt.applyScaleType(this, scaleType);
    }

    @Override
    public void setTransparentBackgroundResId(int resId) {

    }

    @Override
    public void setViewVisibility(int visibility) {
        ImageEditViewKt.applyVisibility(this, visibility);
    }

    @Override
    public void clearLayers() {
        ImageEditViewKt.resetView(this);
    }

    @Override
    public boolean containsPoint(int x, int y, int centerX, int centerY) {
        return ImageEditViewKt.containsPointInView(this, x, y, centerX, centerY);
    }

    @Override
    public void setBringToFrontCurrentSticker(BaseImageDrawable sticker) {
    }
}
