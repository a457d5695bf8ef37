package app.sticker;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.image.filter.edit.history.StickerHistory;
import app.ui.image.filter.mask.ImageEditView;
import app.ui.image.filter.mask.LayerItem;
import app.ui.image.filter.mask.LayerOperationListener;
import app.ui.image.filter.mask.LayerTransformListener;
import app.ui.image.filter.mask.layer.GestureOutlineAction;
import app.ui.image.filter.mask.layer.MaskOutlineAction;
import app.ui.image.filter.mask.layer.OutlineAction;
import app.ui.image.filter.mask.sticker.FrameSticker;
import app.sticker.GraffitiItem;
import app.paint.brush.LayerGroup;
import app.paint.brush.MaskImageDrawable;
import app.paint.brush.OutlineLayer;
import app.ui.image.filter.mask.sticker.StickerBorder;
import app.ui.image.filter.mask.sticker.TransformGesture;

public class StickerView extends View implements ImageEditView {
    public float downX;
    public Paint dotPaint;
    public MaskImageDrawable bitmapSticker;
    public LayerTransformListener transformListener;
    public float baseAngle;
    public boolean border;
    public FrameSticker frameSticker;
    public int touchSlop;
    public float anchorY;
    public float dotX;
    public float dotY;
    public int guideColor;
    public StickerBorder borderHelper;
    public int minMoveDistance;
    public LayerOperationListener operationListener;
    public BitmapShader borderShader;
    public float downY;
    public Drawable deleteIcon;
    public float anchorX;
    public OutlineLayer touchedOutline;
    public Paint guidePaint;
    public StickerHistory history;
    public LayerItem pendingAction;
    public int bubbleSize;
    public boolean locked = false;
    public int selectMode = 0;
    public boolean allowActive = true;
    public boolean autoSelect = true;
    public final List<GraffitiItem> items = new ArrayList<>();
    public final Paint borderPaint = new Paint();
    public boolean deleteVisible = false;
    public final Matrix savedMatrix = new Matrix();
    public final Matrix transformMatrix = new Matrix();
    public PointF center = new PointF();
    public float downDistance = 0.0F;
    public float downAngle = 0.0F;
    public int touchState = 0;
    public GraffitiItem currentItem = findItemAt();
    public long downTime = 0L;
    public final List<LayerItem> actionList = new ArrayList<>();
    public int currentIndex = -1;
    public Point alignPoint = new Point();
    public int dotState = 0;
    public final int dotStateActive = LayerItem.getStateActive();
    public final List<LayerItem> actionHistory = new ArrayList<>();
    public final Matrix pointerMatrix = new Matrix();
    public final int snapThreshold;
    public boolean canScale;

    @Override
    public boolean undo() {
        int index = currentIndex;
        // currentIndex of -1 means no step is left to undo. In that case the order is not
        // refreshed.
        if (index >= 0) {
            currentIndex = index - 1;
            refreshOrder();
            return true;
        }
        return false;
    }

    @Override
    public void commitEdits() {
        GraffitiItem item = currentItem;
        // Only a LayerGroup has pending edits to commit, but the action lists and the pending
        // action are dropped in every case.
        if (item != null && item instanceof LayerGroup) {
            ((LayerGroup) item).commit();
            invalidate();
        }
        actionList.clear();
        actionHistory.clear();
        pendingAction = null;
    }

    @Override
    @NonNull
    public ImageEditView addSticker(@NonNull GraffitiItem item) {
        // A hidden sticker is still inserted, but it does not become the current item.
        if (!item.isHidden()) {
            currentItem = item;
        }
        // A new sticker goes right above the first item of type 3, if there is one
        boolean found = false;
        int index = 0;
        while (true) {
            if (index >= items.size()) {
                index = 0;
                break;
            }
            if (items.get(index).type == 3) {
                found = true;
                break;
            }
            index++;
        }
        if (found) {
            List<GraffitiItem> list = items;
            int insertAt = index + 1;
            list.add(insertAt, item);
            // The insert position is recorded so history can remove the item from the same slot.
            history.recordInsert(item, insertAt);
        } else {
            insertSticker(item);
        }
        setSelectMode(1);
        LayerOperationListener listener = operationListener;
        if (listener != null) {
            listener.onItemAdded(item);
        }
        invalidate();
        return this;
    }

    public final boolean isAllowedWhileLocked(OutlineLayer outline) {
        if (outline == null) {
            return false;
        }
        OutlineAction action = outline.getAction();
        return action instanceof MaskOutlineAction || action instanceof GestureOutlineAction;
    }

    public final boolean trySnap(TransformGesture gesture) {
        PointF focus = gesture.getFocus();
        PointF anchor = getCenterPoint2();
        if (!isNear(focus, anchor)) {
            return false;
        }
        float rotation = gesture.getRotation() - getCurrentScale();
        // Rotation is measured against getCurrentScale(); more than 5 degrees off means no snap
        // and the matrix stays unchanged.
        if (Math.abs(rotation) > 5.0F) {
            return false;
        }
        // Translation and rotation are applied before the span checks, so a false return after
        // this point still leaves them in transformMatrix.
        transformMatrix.postTranslate(focus.x - anchor.x, focus.y - anchor.y);
        transformMatrix.postRotate(rotation, focus.x, focus.y);
        float spanX = gesture.getSpanX();
        float spanY = gesture.getSpanY();
        float refY = getBaseCenterY();
        float refX = getCurrentAngle();
        boolean closeX = Math.abs(spanX - refX) <= snapThreshold;
        boolean closeY = Math.abs(spanY - refY) <= snapThreshold;
        // The X span wins when both are close. For example, spanX 210 against refX 200 gives a
        // uniform scale of 1.05 about the focus.
        if (closeX) {
            float scale = spanX / refX;
            transformMatrix.postScale(scale, scale, focus.x, focus.y);
            return true;
        }
        if (closeY) {
            float scale = spanY / refY;
            transformMatrix.postScale(scale, scale, focus.x, focus.y);
            return true;
        }
        return false;
    }

    public float pointerDistance(@Nullable MotionEvent event) {
        // Only the first two pointers count. A null event or a single pointer gives 0.
        if (event != null && event.getPointerCount() >= 2) {
            return distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        }
        return 0.0F;
    }

    @Override
    @NonNull
    public ImageEditView setOperationListener(@Nullable LayerOperationListener listener) {
        operationListener = listener;
        return this;
    }

    public final void notifyTransform() {
        LayerTransformListener listener = transformListener;
        if (listener != null) {
            listener.onTransform();
        }
    }

    public void placeItem(@NonNull GraffitiItem item, int gravity) {
        float width = getWidth();
        float height = getHeight();
        float freeWidth = width - item.getItemWidth();
        float freeHeight = height - item.getItemHeight();
        // Flags 2 / 0x10 pick the upper / lower quarter, 4 / 8 the left / right quarter; otherwise centered
        float y = (gravity & 2) > 0 ? freeHeight / 4.0F : (gravity & 0x10) > 0 ? freeHeight * 0.75F : freeHeight / 2.0F;
        float x = (gravity & 4) > 0 ? freeWidth / 4.0F : (gravity & 8) > 0 ? freeWidth * 0.75F : freeWidth / 2.0F;
        item.getMatrix().postTranslate(x, y);
    }

    public final void drawDots(Canvas canvas) {
        // A dotState of 0 hides the dots. Otherwise the dot is drawn dotState pixels above dotY.
        if (dotState == 0) {
            return;
        }
        if (dotPaint == null) {
            (dotPaint = new Paint()).setColor(-1);
            dotPaint.setAntiAlias(true);
            dotPaint.setStrokeJoin(Paint.Join.ROUND);
            dotPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        // Translucent shadow first, then the white dot on top
        dotPaint.setColor(Color.parseColor("#1E000000"));
        // The shadow is larger than the dot by bubbleMargin. For example, bubbleSize 40 with
        // margin 4 gives a radius of 24 for the shadow and 20 for the dot.
        int shadowRadius = bubbleSize / 2 + bubbleMargin;
        canvas.drawCircle(dotX, dotY - dotState, shadowRadius, dotPaint);
        if (dotState == dotStateActive) {
            Point point = alignPoint;
            canvas.drawCircle(point.x, point.y, bubbleSize + bubbleMargin, dotPaint);
        }
        dotPaint.setColor(-1);
        int radius = bubbleSize / 2;
        canvas.drawCircle(dotX, dotY - dotState, radius, dotPaint);
        if (dotState == dotStateActive) {
            Point point = alignPoint;
            canvas.drawCircle(point.x, point.y, bubbleSize, dotPaint);
        }
    }

    @Override
    public void sendToBack(@NonNull GraffitiItem item) {
        if (!isBitmapSticker(item)) {
            return;
        }
        // The target is the index of the lowest bitmap sticker, or -1 if there is none.
        int target = 0;
        while (true) {
            if (target >= items.size()) {
                target = -1;
                break;
            }
            if (isBitmapSticker(items.get(target))) {
                break;
            }
            target++;
        }
        if (target == -1) {
            return;
        }
        int index = items.indexOf(item);
        if (index == -1) {
            return;
        }
        if (target == index) {
            return;
        }
        // Move the item down until it sits at the lowest bitmap sticker position
        for (; index != target; index--) {
            List<GraffitiItem> list = items;
            int below = index - 1;
            Collections.swap(list, index, below);
            history.recordSwap(index, below);
        }
        invalidate();
    }

    public final void drawVerticalGuide(Canvas canvas, float x) {
        canvas.drawLine(x, 0.0F, x, getHeight(), guidePaint);
    }

    public final boolean isOnDeleteIcon(float x, float y) {
        if (deleteVisible) {
            Drawable drawable = deleteIcon;
            // Touch coordinates are truncated to int before the bounds test, and a hidden icon is
            // never hit.
            if (drawable != null && drawable.getBounds().contains((int) x, (int) y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean selectItem(GraffitiItem item) {
        if (item == null) {
            currentItem = null;
            setSelectMode(0);
            invalidate();
            return false;
        }
        // The bitmap and frame stickers are always selectable even when they are not in items.
        // Other items need either themselves or their parent in the list.
        if (item != bitmapSticker && item != frameSticker) {
            int parentId = item.getParentId();
            for (GraffitiItem other : items) {
                if (other == item) {
                    currentItem = item;
                    setSelectMode(1);
                    invalidate();
                    return true;
                }
                if (other.getId() == parentId) {
                    currentItem = item;
                    setSelectMode(1);
                    invalidate();
                    return true;
                }
            }
            currentItem = null;
            setSelectMode(0);
            invalidate();
            return false;
        }
        currentItem = item;
        setSelectMode(1);
        invalidate();
        return true;
    }

    @Override
    public void moveDown() {
        int index = 0;
        while (true) {
            if (index >= items.size()) {
                index = -1;
                break;
            }
            if (items.get(index) == currentItem) {
                break;
            }
            index++;
        }
        // This catches both a current item that is not in the list and one that is already at the
        // bottom.
        if (index <= 0) {
            return;
        }
        List<GraffitiItem> list = items;
        int below = index - 1;
        Collections.swap(list, index, below);
        history.recordSwap(index, below);
        invalidate();
    }

    @Override
    public void clearSelection() {
        // A locked view keeps its selection.
        if (locked) {
            return;
        }
        currentItem = null;
        int previousMode = selectMode;
        setSelectMode(0);
        LayerOperationListener listener = operationListener;
        if (listener != null) {
            int mode = selectMode;
            // The listener hears only real mode changes, and the item it receives is always null
            // here.
            if (mode != previousMode) {
                listener.onSelectionChanged(mode, currentItem);
            }
        }
        invalidate();
    }

    public boolean onTouchDown(@NonNull MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        OutlineLayer outline = findOutlineAt();
        touchedOutline = outline;
        boolean handled = false;
        // While locked, a touched outline blocks the gesture unless its action is a mask or
        // gesture action. A touch that hits no outline still goes on.
        if (outline != null && locked && !isAllowedWhileLocked(outline)) {
            return false;
        }
        touchState = 1;
        downTime = SystemClock.uptimeMillis();
        PointF point = getCenterPoint();
        center = point;
        // The distance and angle from the item centre at touch-down are the reference values for
        // later scaling and rotation.
        downDistance = distance(point.x, point.y, downX, downY);
        PointF centerPoint = center;
        downAngle = angleDegrees(centerPoint.x, centerPoint.y, downX, downY);
        OutlineLayer touched = touchedOutline;
        if (touched != null) {
            touchState = 3;
            touched.onDown(this, event);
        } else if (currentItem != null) {
            handled = true;
        }
        GraffitiItem item = currentItem;
        if (item != null) {
            // This snapshot of the matrix at touch-down is the base that later moves, scales and
            // rotations are applied to.
            savedMatrix.set(item.getMatrix());
            buildMoveHistory();
        }
        invalidate();
        // The event is only left unconsumed when no outline was hit and nothing is selected.
        if (touchedOutline == null && currentItem == null) {
            return handled;
        }
        return true;
    }
}
