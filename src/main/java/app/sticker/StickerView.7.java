package app.sticker;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.editor.image.ui.sticker.item.StringLookup;
import app.editor.image.ui.sticker.item.BitmapItem;
import app.editor.image.ui.sticker.item.OverlayItem;
import app.paint.brush.OutlineLayer;
import app.paint.brush.LayerGroup;
import app.paint.brush.BaseImageDrawable;
import app.editor.image.ui.sticker.item.FilterParams;
import app.ui.image.filter.mask.LayerOperationListener;
import app.ui.image.filter.mask.ImageEditView;
import app.ui.image.filter.mask.LayerTransformListener;
import app.editor.image.ui.gesture.helper.GestureHandler;
import app.editor.image.ui.gesture.helper.StickerHistory;

public class StickerView extends View implements ImageEditView {

    public float touchX;    // first finger
    public float minScale;
    public BitmapItem bitmapSticker;
    public int touchSlop;
    public LayerTransformListener changeListener;
    public OutlineLayer alignTopLeftHandler;
    public boolean inReadOnly;
    public OverlayItem activeItem;
    public GestureDetector gestureDetector;
    public int graffitiTop;
    public GestureHandler cropOverlay;
    public OutlineLayer edgeTop;
    public FilterParams borderHelper;
    public LayerOperationListener changeListener2;
    public float touchY;    // first finger
    public float fitScale;
    public float lastScale;
    public StickerHistory callback;
    public boolean locked = false;
    public int selectMode = 0;
    public final LinkedList<StringLookup> actionPoints = new LinkedList<StringLookup>();
    public int handleSize = 0;
    public boolean enabled = true;
    public final List<BaseImageDrawable> items = new ArrayList<BaseImageDrawable>();
    public final Paint borderPaint3 = new Paint();
    public final Paint fillPaint = new Paint();
    public boolean aspectLocked = false;
    public final Matrix savedMatrix = new Matrix();
    public final Matrix transformMatrix = new Matrix();
    public PointF center = new PointF();
    public float downSpanX = 0.0f;
    public float downSpanY = 0.0f;
    public BaseImageDrawable currentItem = findItemAt();
    public int currentIndex = -1;
    public final Matrix pointerMatrix = new Matrix();
    public final int touchSlop2;
    public final int borderColor;

    @Override
    public void alignTopLeft(final BaseImageDrawable baseImageDrawable) {
        final RectF displayRect = this.getDisplayRect();
        final float matrixValue = this.getMatrixValue(baseImageDrawable.getMatrix(), 0);
        final float matrixValue2 = this.getMatrixValue(baseImageDrawable.getMatrix(), 2);
        // setTranslate replaces the whole matrix, so any rotation is dropped; only the scale read
        // back is reapplied.
        baseImageDrawable.getMatrix().setTranslate(matrixValue2, displayRect.top);
        // Scaling about the translated point keeps the item's origin fixed there.
        baseImageDrawable.getMatrix().postScale(matrixValue, matrixValue, matrixValue2, displayRect.top);
        this.changeListener.onTransformChanged(baseImageDrawable, baseImageDrawable.getMatrix());
    }

    @Override
    public void alignTopRight(final BaseImageDrawable baseImageDrawable) {
        final RectF displayRect = this.getDisplayRect();
        final float matrixValue = this.getMatrixValue(baseImageDrawable.getMatrix(), 0);
        final float matrixValue2 = this.getMatrixValue(baseImageDrawable.getMatrix(), 5);
        // The left edge is placed so the scaled width ends at the right bound. Example: right
        // 1000, width 200, scale 1.5 gives 700.
        final float n = displayRect.right - baseImageDrawable.getWidth() * matrixValue;
        baseImageDrawable.getMatrix().setTranslate(n, matrixValue2);
        baseImageDrawable.getMatrix().postScale(matrixValue, matrixValue, n, matrixValue2);
        this.changeListener.onTransformChanged(baseImageDrawable, baseImageDrawable.getMatrix());
    }

    @Override
    public void alignBottomLeft(final BaseImageDrawable baseImageDrawable) {
        final RectF displayRect = this.getDisplayRect();
        final float matrixValue = this.getMatrixValue(baseImageDrawable.getMatrix(), 0);
        final float matrixValue2 = this.getMatrixValue(baseImageDrawable.getMatrix(), 2);
        // Same as the right-edge case, using the scaled height against the bottom bound.
        final float n = displayRect.bottom - baseImageDrawable.getHeight() * matrixValue;
        baseImageDrawable.getMatrix().setTranslate(matrixValue2, n);
        baseImageDrawable.getMatrix().postScale(matrixValue, matrixValue, matrixValue2, n);
        this.changeListener.onTransformChanged(baseImageDrawable, baseImageDrawable.getMatrix());
    }

    @Override
    public boolean isEditing() { return currentIndex >= 0; }

    @Override
    public void clearBackground() {
        // Flips visibility of currentItem, which must not be null; both listeners are optional.
        this.currentItem.getState().visible = !this.currentItem.getState().visible;
        if (this.changeListener != null) this.changeListener.onItemChanged(this.currentItem, this.indexOf(this.currentItem));
        if (this.changeListener2 != null) this.changeListener2.onItemUpdated(this.currentItem);
    }

    @Override
    public void invalidateHandle(final BaseImageDrawable baseImageDrawable) {
        // A null drawable skips the history record but still redraws; postInvalidate may be called
        // off the UI thread.
        if (baseImageDrawable != null) this.callback.record(baseImageDrawable);
        this.postInvalidate();
    }

    // Snaps the dragged center onto a guide point when it lies within the tolerance on either axis.
    public final boolean scrollWithinTolerance(final MotionEvent motionEvent, final float n, final float n2, final float y, final float y2) {
        // Both axes use the same tolerance; mode 3 means both are snapped, 1 only Y, 2 only X.
        boolean b = Math.abs(n - y) <= this.touchSlop2;
        boolean b2 = Math.abs(n2 - y2) <= this.touchSlop2;
        if (b && b2) {
            borderHelper.snapY = y2;
            borderHelper.snapX = y;
            transformMatrix.postTranslate(y - n, y2 - n2);
            // On entering a snap mode, the touch point and savedMatrix are reset to the snapped
            // pose, so later drag deltas start from it rather than jumping back.
            if (borderHelper.mode != 3) {
                borderHelper.mode = 3;
                touchX = motionEvent.getX();
                touchY = motionEvent.getY();
                savedMatrix.set(transformMatrix);
            }
            return true;
        } else if (b2) {
            borderHelper.snapY = y2;
            transformMatrix.postTranslate(0, y2 - n2);
            if (borderHelper.mode != 1) {
                borderHelper.mode = 1;
                touchX = motionEvent.getX();
                touchY = motionEvent.getY();
                savedMatrix.set(transformMatrix);
            }
            return true;
        } else if (b) {
            borderHelper.snapX = y;
            transformMatrix.postTranslate(y - n, 0);
            if (borderHelper.mode != 2) {
                borderHelper.mode = 2;
                touchX = motionEvent.getX();
                touchY = motionEvent.getY();
                savedMatrix.set(transformMatrix);
            }
            return true;
        } else return false;
    }

    public final void dragSelected(final MotionEvent motionEvent) {
        // The delta is measured from touchX/touchY, which only change here when a snap mode is
        // entered.
        transformMatrix.postTranslate(motionEvent.getX() - touchX, motionEvent.getY() - touchY);
        final PointF pointF = getCenterPoint2();
        if (this.isPointInCropArea(motionEvent, pointF.x, pointF.y)) {
            return;
        }
        if (this.currentItem.canDrag()) {
            if (this.handleEdgeDrag(motionEvent)) {
                return;
            }
        }
        // The first guide point within tolerance wins; later points are not checked.
        int n = 0;
        while (n < this.actionPoints.size()) {
            final PointF point;
            if (this.scrollWithinTolerance(motionEvent, pointF.x, pointF.y, (point = this.actionPoints.get(n).getPoint()).x, point.y)) {
                return;
            }
            ++n;
        }
        // No guide matched, so any previous snap state is cleared.
        this.borderHelper.reset();
    }

    public void scaleAndRotate(@Nullable final BaseImageDrawable baseImageDrawable, @NonNull final MotionEvent motionEvent) {
        if (baseImageDrawable == null) {
            return;
        }
        final float distance = this.distance(this.center.x, this.center.y, motionEvent.getX(), motionEvent.getY());
        final float n = this.angleDegrees(this.center.x, this.center.y, motionEvent.getX(), motionEvent.getY());
        // Smallest allowed scale is 1.5 × fitScale over the item's shorter side, never above 1.
        // Example: fitScale 60, item 200×400 gives 90 / 200 = 0.45.
        this.minScale = Math.min(1.0f, this.fitScale * 3.0f / 2.0f / Math.min(baseImageDrawable.getWidth(), baseImageDrawable.getHeight()));
        final float matrixScale = this.getMatrixScale(this.savedMatrix);
        // Pinching inward while already at or below the minimum leaves the matrix untouched.
        if (distance <= this.downSpanX && matrixScale <= this.minScale) {
            return;
        }
        // Starts again from the gesture-start matrix, so scale and rotation are relative to the
        // start of the gesture, not added up per event.
        this.transformMatrix.set(this.savedMatrix);
        float n3 = distance / this.downSpanX;
        // Clamps the ratio so the result never drops below minScale. Example: scale 0.5, minScale
        // 0.45, ratio 0.8 gives 0.4, so the ratio becomes 0.9.
        if (matrixScale * n3 < this.minScale) {
            n3 = this.minScale / matrixScale;
        }
        this.transformMatrix.postScale(n3, n3, this.center.x, this.center.y);
        // Rotates by the current angle minus the angle stored at gesture start.
        this.transformMatrix.postRotate(n - this.downSpanY, this.center.x, this.center.y);
        this.checkControlPoints();
        if (this.changeListener != null) {
            this.changeListener.onTransformChanged(this.currentItem, this.transformMatrix);
        }
    }

    // Touch point when it lies on the current item, otherwise the item's own touch point.
    public final PointF getTouchedPoint(final MotionEvent motionEvent) {
        final PointF pointF = this.getMidPoint(motionEvent);
        if (this.containsPoint(this.currentItem, pointF.x, pointF.y)) {
            return pointF;
        }
        return this.currentItem.getTouchPoint();
    }

    /**
     * Search order: bitmapSticker, activeItem, then each item followed by its mask layer. With
     * duplicate ids the first match is returned, and null if there is none.
     */
    public final BaseImageDrawable findHandle(final int n) {
        if (this.bitmapSticker != null && this.bitmapSticker.getId() == n) {
            return this.bitmapSticker;
        }
        if (this.activeItem != null && this.activeItem.getId() == n) {
            return this.activeItem;
        }
        for (final BaseImageDrawable baseImageDrawable : this.items) {
            if (baseImageDrawable.getId() == n) {
                return baseImageDrawable;
            }
            if (!(baseImageDrawable instanceof LayerGroup)) {
                continue;
            }
            final BaseImageDrawable maskLayer;
            if ((maskLayer = ((LayerGroup) baseImageDrawable).getMaskLayer()) != null && maskLayer.getId() == n) {
                return maskLayer;
            }
        }
        return null;
    }

    public final void drawCropOverlay(final Canvas canvas) {
        // The overlay is drawn only when nothing is selected, selectMode is 2 and the overlay is
        // active.
        if (this.currentItem != null) {
            return;
        }
        if (this.selectMode != 2 || !this.cropOverlay.isActive()) {
            return;
        }
        final RectF bounds = this.cropOverlay.getBounds();
        if (bounds == null) {
            return;
        }
        this.borderPaint3.setColor(this.borderColor);
        // Clamped to the view and inset by half the stroke width, so the stroke stays inside.
        // Example: a stroke of 4 insets each side by 2.
        canvas.drawRect(Math.max(0.0f, bounds.left) + this.borderPaint3.getStrokeWidth() / 2.0f, Math.max(0.0f, bounds.top) + this.borderPaint3.getStrokeWidth() / 2.0f, Math.min(this.getWidth(), bounds.right) - this.borderPaint3.getStrokeWidth() / 2.0f, Math.min(this.getHeight(), bounds.bottom) - this.borderPaint3.getStrokeWidth() / 2.0f, this.borderPaint3);
        // The frame stays visible, but the handle is hidden when locked, read-only or disabled.
        if (this.locked || this.inReadOnly || !this.enabled) {
            return;
        }
        float left;
        // Truncated to whole pixels and kept at 0 or above.
        if ((left = (int) bounds.left) < 0.0f) {
            left = 0.0f;
        }
        float top;
        if ((top = (int) bounds.top) < 0.0f) {
            top = 0.0f;
        }
        this.placeSticker(this.edgeTop, left + this.edgeTop.getWidth(), top + this.edgeTop.getHeight(), 0.0f);
        this.edgeTop.drawLayer(canvas, this.fillPaint);
    }
}
