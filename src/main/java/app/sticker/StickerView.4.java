package app.sticker;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import com.solnotra.cameraaccts.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.photo.layer.LayerState;
import app.ui.image.filter.params.FilterParams;
import app.ui.image.filter.mask.brush.StringLookup;
import app.paint.brush.MaskImageDrawable;
import app.ui.image.filter.mask.brush.AppConfig;
import app.ui.image.filter.mask.brush.Builder;
import app.paint.brush.BaseImageDrawable;
import app.ui.image.filter.mask.brush.ResultCallback;
import app.ui.image.filter.mask.listener.AlignTopLeftListener;
import app.ui.image.filter.mask.listener.BottomLayerListener;
import app.ui.image.filter.mask.listener.CacheManager;
import app.ui.image.filter.mask.listener.CenterLayerListener;
import app.ui.image.filter.mask.listener.ExtraTouchListener;
import app.ui.image.filter.mask.listener.FlipListener;
import app.ui.image.filter.mask.listener.RotateListener;
import app.ui.image.filter.mask.listener.ScaleListener;
import app.ui.image.filter.mask.listener.WatermarkListener;
import app.ui.image.filter.mask.LayerOperationListener;
import app.ui.image.filter.mask.ImageEditView;
import app.ui.image.filter.mask.LayerTransformListener;

public class StickerView extends View implements ImageEditView {

    public String loadTime;
    public Builder cornerTopLeft;
    public float touchX;
    public Builder cornerTopRight;
    public boolean locked2;
    public Builder centerLayer;
    public Builder cornerBottomLeft;
    public LayerTransformListener changeListener;
    public Builder alignTopLeftHandler;
    public AppConfig activeItem;
    public Builder bottomLayer;
    public BaseImageDrawable imageItem;
    public String faceCount;
    public Builder watermarkedBitmap;
    public Builder extraType1;
    public Builder resultCode;
    public ResultCallback pollState;
    public int activePointers;
    /**
     * event handler
     */
    public LayerOperationListener changeListener2;
    public float touchY;
    public Drawable deleteIcon;
    public Builder pendingTarget;
    public Builder backgroundOrientation;
    public boolean dragging = false;
    public int mode = 0;
    public final LinkedList<StringLookup> lookupQueue = new LinkedList<>();
    public final float[] matrixValues = new float[9];
    public final List<Builder> handles = new ArrayList<>(4);
    public final List<BaseImageDrawable> items = new ArrayList<>();
    public boolean locked = false;
    public PointF center = new PointF();
    public float downSpanX = 0.0F;
    public float downSpanY = 0.0F;
    public int touchState = 0;
    public BaseImageDrawable currentItem = findItemAt();
    public FilterParams defaultLayer = new FilterParams();
    public boolean editable;

    @Override
    public BaseImageDrawable getSelectedLayer() {
        // Returns the first item whose state has settings == 1, or null when none does.
        for (BaseImageDrawable item : items) {
            if (item.getState().settings == 1) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void fitItemToWidth(BaseImageDrawable item) {
        RectF rect = getDisplayRect();
        Matrix matrix = item.getMatrix();
        // Resetting first makes the fit absolute rather than stacking on the item's previous
        // transform.
        matrix.reset();

        float widthCanvas = rect.width();
        float heightCanvas = rect.height();

        // Despite its name, this holds the source height; the scale comes from width alone.
        // Example: a 1080-wide rect and a 540x300 source give scale 2 and a scaled height of 600.
        int width = item.getSourceHeight();
        float scale = widthCanvas / item.getSourceWidth();
        item.getMatrix().postScale(scale, scale);
        item.getMatrix().postTranslate(rect.left, rect.top);
        float heightImageScaled = width * scale;
        // align the scaled item with the bottom edge of the display rect
        item.getMatrix().postTranslate(0, heightCanvas - heightImageScaled);
        changeListener.onLayerTransformed(item, item.getMatrix());
    }

    public boolean handleTouch(MotionEvent event) {
        if (locked2) {
            return super.onTouchEvent(event);
        }

        if (currentItem != null && currentItem.isLockedItem()) {
            return super.onTouchEvent(event);
        }

        if (currentItem != null && currentItem.fixed) {
            return super.onTouchEvent(event);
        }

        // This null-state check must stay ahead of the settings checks below, which call
        // getState() without guarding against null.
        if (currentItem != null && currentItem.getState() == null) {
            return super.onTouchEvent(event);
        }

        // Mask items take touches only in mode 2; in any other mode they go to the default View
        // handling.
        if (currentItem instanceof MaskImageDrawable && mode != 2) {
            return super.onTouchEvent(event);
        }

        // A selected item (settings == 1) is left to the default handling while defaultLayer is
        // also marked 1.
        if (currentItem != null && currentItem.getState().settings == 1 && defaultLayer.settings == 1) {
            return super.onTouchEvent(event);
        }

        // ACTION_MASK strips the pointer index, so POINTER_DOWN and POINTER_UP match whichever
        // finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                return handleTouchDown(event);
            case MotionEvent.ACTION_MOVE:
                if (currentItem != null) {
                    onTouch(event);
                    return true;
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (currentItem != null) {
                    downSpanX = pointerSpacing(event);
                    downSpanY = getPointerDistance(event);
                    center = getTouchedPoint(event);
                    // a second pointer away from every handle starts a two-finger gesture
                    if (currentItem != null && findHandleAt() == null) {
                        touchState = 2;
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                if (touchState == 2) {
                    if (currentItem != null && changeListener2 != null) {
                        changeListener2.onLayerReleased(currentItem);
                        touchState = 0;
                        return true;
                    }
                }
                // touchState is cleared on every pointer-up, even when no release callback fires.
                touchState = 0;
                break;
            case MotionEvent.ACTION_UP:
                if (currentItem != null) {
                    if (editable) {

                        // The flip handle gets the up event first, before layers are cleared and
                        // handleTouchUp runs.
                        if (pendingTarget != null && pendingTarget.getTouchListener() instanceof FlipListener) {
                            pendingTarget.dispatchTouch(this, event);
                        }

                        pollState.clearLayers();

                        handleTouchUp(event);

                        return true;
                    }
                }
                break;
        }

        return false;
    }

    public final boolean isPointInCropArea(MotionEvent event, float cx, float cy) {
        float wc = getWidth() / 2.0F;
        float hc = getHeight() / 2.0F;
        // The tolerance check is measured from the view's centre, not from cx and cy.
        return scrollWithinTolerance(event, cx, cy, wc, hc);
    }

    @Override
    public void centerItem(BaseImageDrawable item) {
        float widthViewDrawable = getMatrixValue(getImageMatrix(), Matrix.MSCALE_X);
        PointF center = item.getCenter();
        float widthView = getMatrixValue((item).getMatrix(), Matrix.MSCALE_X);
        // Scales about the item's own centre so its x scale ends up equal to the image matrix's.
        // Example: image scale 2 and item scale 0.5 give a factor of 4.
        item.getMatrix().postScale(widthViewDrawable / widthView, widthViewDrawable / widthView, center.x, center.y);
        changeListener.onLayerTransformed(item, item.getMatrix());
    }

    @Nullable
    public Builder findHandleAt() {
        if (currentItem != null && editable) {
            // Locked items expose no handles unless they are an AppConfig.
            if (currentItem.isLockedItem() && !(currentItem instanceof AppConfig)) {
                return null;
            }

            for (Builder handle : handles) {
                float dx = handle.getScale() - touchX;
                float dy = handle.getRadius() - touchY;
                float distance_pow_2 = dx * dx + dy * dy;
                // The hit radius is twice the stroke width, compared squared to avoid a square
                // root. Example: stroke 10 gives radius 20, threshold 400.
                if (distance_pow_2 <= Math.pow(handle.getStrokeWidth() + handle.getStrokeWidth(), 2)) {
                    return handle;
                }
            }
        }
        return null;
    }

    @Override
    public void resetLayers() {
        // Does nothing unless both a listener and a current item exist.
        if (changeListener2 != null && currentItem != null) {
            changeListener2.onLayerChanged(currentItem);
        }
    }

    public void setItemList(ArrayList<LayerState> layerStates) {
        // A null or empty list returns without triggering a redraw.
        if (layerStates == null) {
            return;
        }

        if (layerStates.isEmpty()) {
            return;
        }

        for (LayerState layerState : layerStates) {
            // Entries without a matrix are skipped rather than resetting the item.
            if (layerState.getMatrix() == null) {
                continue;
            }

            // When there is no current item, no state is applied at all, even though findHandle
            // could match.
            if (currentItem == null) {
                continue;
            }

            // The current item is tried first by kind; other items are looked up by layer type.
            if (currentItem != null && currentItem.getKind() == layerState.getLayer().getLayerType()) {
                currentItem.applyMatrix(layerState.getMatrix());
            } else {
                BaseImageDrawable item = findHandle(layerState.getLayer().getLayerType());
                if (item != null) {
                    item.applyMatrix(layerState.getMatrix());
                }
            }
        }
        // postInvalidate allows this to be called off the UI thread, unlike invalidate in
        // recycleBitmaps.
        postInvalidate();
    }

    @Override
    public void recycleBitmaps() {
        if (activeItem != null) {
            activeItem.resetState();
            invalidate();
        }
    }

    public void loadHandles() {
        loadTime = getContext().getResources().getString(R.string.aki);
        faceCount = getContext().getResources().getString(R.string.rf);
        deleteIcon = ContextCompat.getDrawable(getContext(), R.drawable.auy);

        extraType1 = new Builder(ContextCompat.getDrawable(getContext(), R.drawable.a88), 0);
        extraType1.setTouchListener(new ExtraTouchListener());

        alignTopLeftHandler = new Builder(ContextCompat.getDrawable(getContext(), R.drawable.a88), 0);
        alignTopLeftHandler.setTouchListener(new AlignTopLeftListener());

        backgroundOrientation = new Builder(ContextCompat.getDrawable(getContext(), R.drawable.a8c), 3);
        backgroundOrientation.setTouchListener(new FlipListener());

        centerLayer = new Builder(ContextCompat.getDrawable(getContext(), R.drawable.a8_), 2);
        centerLayer.setTouchListener(new CenterLayerListener());

        cornerBottomLeft = new Builder(ContextCompat.getDrawable(getContext(), R.drawable.a8a), 2);
        cornerBottomLeft.setTouchListener(new RotateListener());

        cornerTopLeft = new Builder(ContextCompat.getDrawable(getContext(), R.drawable.a89), 1);
        cornerTopLeft.setTouchListener(new CacheManager());

        cornerTopRight = new Builder(ContextCompat.getDrawable(getContext(), R.drawable.a8d), 1);
        cornerTopRight.setTouchListener(new ScaleListener());

        bottomLayer = new Builder(ContextCompat.getDrawable(getContext(), R.drawable.a8b), 1);
        bottomLayer.setTouchListener(new BottomLayerListener());

        watermarkedBitmap = new Builder(ContextCompat.getDrawable(getContext(), R.drawable.a8_), 0);
        watermarkedBitmap.setTouchListener(new WatermarkListener());

        // resultCode and watermarkedBitmap share the WatermarkListener behaviour.
        resultCode = new Builder(ContextCompat.getDrawable(getContext(), R.drawable.a88), 1);
        resultCode.setTouchListener(new WatermarkListener());
    }

    /**
     * Get the matrix value specified by valueIndex
     *
     * @return Returns the specified value of Matrix
     */
    public final float getMatrixValue(@NonNull Matrix matrix, @IntRange(from = 0, to = 9) int valueIndex) {
        // Reuses the shared matrixValues buffer, so concurrent calls from different threads would
        // overwrite each other's values.
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }
}
