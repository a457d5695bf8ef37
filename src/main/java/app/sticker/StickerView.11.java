package app.sticker;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import androidx.annotation.NonNull;
import com.solnotra.cameraaccts.R;

import java.util.ArrayList;
import java.util.List;

import photo.editor.core.ui.filter.FilterParams;
import app.paint.brush.MaskImageDrawable;
import photo.editor.core.ui.sticker.items.ImageSticker;
import photo.editor.core.ui.sticker.items.BorderHelper;
import app.paint.brush.OutlineLayer;
import app.paint.brush.LayerGroup;
import app.paint.brush.BaseImageDrawable;
import app.ui.image.filter.mask.LayerItem;
import photo.editor.core.ui.sticker.EditListener;
import photo.editor.core.ui.sticker.StickerController;
import photo.editor.core.ui.sticker.StickerChangeListener;
import photo.editor.core.ui.common.MatrixChangeListener;
import photo.editor.core.ui.common.TextInfo;
import photo.editor.core.ui.overlay.crop.CropOverlay;
import photo.editor.core.ui.overlay.crop.EditCallback;

/* This View is used to edit stickers  */
public class StickerView extends View implements StickerController {
    public final int touchSlop2;

    public boolean editable, border;
    public BaseImageDrawable currentItem = getDefaultSticker(), imageItem;
    public ImageSticker activeItem;

    public EditListener changeListener2;
    public StickerChangeListener changeListener;
    public EditCallback callback;

    public float dragOffsetX, dragOffsetY;
    public final List<OutlineLayer> handles = new ArrayList<>(4);
    public CropOverlay cropOverlay;
    public MatrixChangeListener matrixChangeListener;
    public GestureDetector gestureDetector;

    public float fitScale, baseCenter;
    public final PointF downPoint = new PointF();
    public final RectF mappedRect = new RectF();
    public final List<BaseImageDrawable> items = new ArrayList<>();
    public final Paint borderPaint2 = new Paint();

    public Paint guidePaint;
    public boolean movingSticker = false;
    public final Matrix transformMatrix = new Matrix();

    public final Paint clearPaint = new Paint();
    public MaskImageDrawable bitmapSticker;

    public final float[] pointBuffer = new float[2];
    public final float[] mappedPointBuffer = new float[2];

    public int isPermanent;
    public int penType = 1;
    public int eraserType;
    public int holeDetectMode = 0;
    public BorderHelper borderHelper;
    public Paint borderPaint4;
    public final List<LayerItem> actionList = new ArrayList<>();
    public int currentIndex = -1;
    public LayerItem addingSticker;
    public Drawable deleteIcon;
    public final List<LayerItem> actionHistory = new ArrayList<>();
    public int actionCount = 0;
    public boolean locked2;
    public final Matrix pointerMatrix = new Matrix();

    @Override
    public boolean isDirty() {
        // Undo history and any pending action are dropped on every call, even when the result is
        // false.
        actionHistory.clear();
        actionList.clear();
        addingSticker = null;
        // With no recorded step there is nothing to report; otherwise only a LayerGroup current
        // item gives a result, taken from setBaseVisible(true).
        if (currentIndex == -1){
            return false;
        }
        if (currentItem != null) {
            if (currentItem instanceof LayerGroup){
                return ((LayerGroup) currentItem).setBaseVisible(true);
            }

        }
        return false;
    }

    @Override
    public void handleTouchEvent(@NonNull MotionEvent e) {
        scaleAndRotate(currentItem, e);
    }

    public float distance(float x, float y, float centerX, float centerY) {
        double distanceX = x - centerX;
        double distanceY = y - centerY;
        return (float) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
    }
    @Override
    public void closeEditor() {
        if (imageItem != null) {
            select(imageItem);
        } else {
            // Without an image item the effects sticker is fetched and kept as both current and
            // image item.
            currentItem = imageItem = getCurrentEffectsSticker();
            invalidate();
        }
    }

    @Override
    public void onTextChanged(float v, TextInfo i) {
        cropOverlay.handleText(v, i);
    }

    @Override
    public void removeSticker3(BaseImageDrawable baseImageDrawable) {
        // A removed bitmapSticker clears the selection; a MaskImageDrawable also goes on to the
        // parent lookup below.
        if (baseImageDrawable == bitmapSticker) {
            bitmapSticker = null;
            notifyChanged();
            currentItem = null;
            setSelectMode(0);
            invalidate();
        }

        if (baseImageDrawable instanceof MaskImageDrawable) {
            int id = baseImageDrawable.getParentId();
            BaseImageDrawable parent = null;
            // Id 0 means no parent; if several items share the id, the last one wins.
            if (id != 0) {
                for (BaseImageDrawable i : items) {
                    if (i.getId() == id) {
                        parent = i;
                    }
                }
            }

            if (parent instanceof LayerGroup) {
                if (changeListener != null) {
                    // The listener gets the parent's index before the mask is removed from it.
                    changeListener.onMaskRemoved(baseImageDrawable, items.indexOf(parent));
                }
                ((LayerGroup) parent).removeMask(baseImageDrawable);
                currentItem = parent;
                setSelectMode(1);
                invalidate();
            }
        }
    }

    @Override
    public void commitEdits() {
        // isPermanent becomes bubbleBase plus half of bubblePadding.
        isPermanent = LayerItem.bubbleBase+LayerItem.bubblePadding*50/100;
        penType = 1;
        eraserType = 0;
        actionList.clear();
        addingSticker = null;
        currentIndex = -1;
        actionCount = 0;
    }
    public void placeSticker(
            @NonNull OutlineLayer bitmapSticker,
            float x,
            float y,
            float rotate) {
        // fitScale is set only once, from the first sticker placed, as twice its size.
        if (fitScale == 0) fitScale = bitmapSticker.getSize() * 2;
        bitmapSticker.setScale(x);
        bitmapSticker.setRadius(y);
        bitmapSticker.getMatrix().reset();
        // Rotation is about the sticker's own centre before translating, so that centre lands on
        // (x, y); 100x60 at (300, 200) translates by (250, 170).
        bitmapSticker.getMatrix().postRotate(rotate, bitmapSticker.getWidth() / 2f, bitmapSticker.getHeight() / 2f);
        bitmapSticker.getMatrix().postTranslate(x - bitmapSticker.getWidth() / 2f, y - bitmapSticker.getHeight() / 2f);
    }

    @NonNull
    public PointF getCenterPoint2() {
        // The shared downPoint is returned, so callers must copy it before the next call.
        BaseImageDrawable item = currentItem;

        if (item == null) {
            // With no item, (0, 0) is returned without mapping through transformMatrix.
            downPoint.set(0f, 0f);
            return downPoint;
        } else {
            item.getCenterPoint(downPoint);
        }

        pointBuffer[0] = downPoint.x;
        pointBuffer[1] = downPoint.y;
        transformMatrix.mapPoints(mappedPointBuffer, pointBuffer);
        downPoint.set(mappedPointBuffer[0], mappedPointBuffer[1]);
        return downPoint;
    }
    @NonNull
    @Override
    public StickerController attachSticker(@NonNull BaseImageDrawable baseImageDrawable, boolean selectEnable) {
        addSticker(baseImageDrawable, selectEnable);
        return this;
    }
    public final void initView() {
        cropOverlay = new CropOverlay(this);
        if (matrixChangeListener != null) {
            cropOverlay.attachRequest(matrixChangeListener);
        }
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        guidePaint = new Paint();
        guidePaint.setAntiAlias(true);
        guidePaint.setColor(Color.RED);
        guidePaint.setStyle(Paint.Style.FILL);
        guidePaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.bl));

        borderHelper = new BorderHelper();

        clearPaint.setAntiAlias(true);
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
    }

    public final void pushHistory() {
        // An index of -1 means nothing is recorded, so any stale entries go. Otherwise entries
        // after currentIndex are removed before appending; with 5 entries and currentIndex 2,
        // indices 4 and 3 go, leaving 3.
        if (currentIndex == -1) {
            actionList.clear();
        } else {
            int size = actionList.size() - 1;
            if (currentIndex < size){
                while (size > currentIndex){
                    actionList.remove(size);
                    size--;
                }
            }
        }

        // currentIndex advances only when an action is pending, so it stays equal to the last kept
        // index.
        if (addingSticker != null) {
            actionList.add(addingSticker);
            currentIndex++;
            addingSticker = null;
            if (changeListener2 != null) changeListener2.onHistoryChanged();
        }
        dragOffsetY = 0;
        dragOffsetX = 0;
        actionCount = 0;
        // callback is used without a null check, so it must be set before this runs.
        callback.record(currentItem,null,actionList);
    }

    public final void drawLabel(Canvas canvas, float x, float y, float angle, String text) {
        // The label is drawn only while the angle is within 10 degrees either way.
        if ((angle > 10f || angle < -10f)) {
            return;
        }

        // the label sits above the given point, at least one icon height from the top
        float buttonWidth = y < deleteIcon.getIntrinsicHeight() ? deleteIcon.getIntrinsicHeight() : y;
        float textWidth = borderPaint2.measureText(text) / 2;
        // The box is 45 px wider than the text on each side; text 100 wide at x gives x - 95 .. x
        // + 95.
        float minX = x - textWidth - 45;
        float maxX = x + textWidth + 45;
        float minY = buttonWidth - 45 - deleteIcon.getIntrinsicHeight();
        float maxY = buttonWidth - 45;

        deleteIcon.setBounds((int) minX, (int) minY, (int) maxX, (int) maxY);
        deleteIcon.draw(canvas);
        borderPaint2.setTextAlign(Paint.Align.CENTER);
        // The baseline sits half an icon above the box bottom plus half the text size, less 3, so
        // the text is vertically centred in the icon.
        canvas.drawText(text, x, maxY - deleteIcon.getIntrinsicHeight() / 2f + (borderPaint2.getTextSize() / 2) - 3, borderPaint2);
    }
    public final boolean isNear(PointF from, PointF to) {
        // Each axis is checked on its own, so the allowed area is a square; a move of touchSlop2
        // on both axes still counts as near.
        return Math.abs(from.x - to.x) <= touchSlop2
                && Math.abs(from.y - to.y) <= touchSlop2;
    }
    @Override
    public StickerController setTouchEnabled(boolean editable) {
        this.editable = editable;
        return this;
    }
    @NonNull
    @Override
    public ImageSticker addBitmapSticker(Bitmap bitmap, boolean mirror, boolean selectIt, ConnectivityChecker signature, boolean selectDirectly) {
        if (activeItem == null) {
            FilterParams p = new FilterParams();
            activeItem = new ImageSticker(p, bitmap);
        } else {
            // A reused sticker is made non-selectable before its bitmap is swapped.
            activeItem.setSelectable(false);
            activeItem.setBitmap(bitmap);
        }
        if (signature != null) {
            activeItem.attachChecker(signature, selectDirectly);
            activeItem.getHistory().record(signature);
        }

        if ((cropOverlay != null) && (activeItem != null)) {
            activeItem.setTarget(cropOverlay.getTarget());
        }

        // drawMode is 4 for mirrored input and 5 otherwise.
        activeItem.drawMode = mirror ? 4 : 5;
        if (selectIt) {
            currentItem = activeItem;
        }
        // Select mode 1 is set even when selectIt is false, while currentItem stays unchanged.
        setSelectMode(1);
        invalidate();
        callback.add(activeItem);
        return activeItem;
    }

    @Override
    public void release() {
        if (changeListener2 != null) changeListener2.onCanvasReset();
    }

    public final void drawContent(Canvas canvas) {
        if (currentItem instanceof MaskImageDrawable && !currentItem.hidden) {
            MaskImageDrawable layer = (MaskImageDrawable) currentItem;
            // A visible mask in render mode 1 is drawn with holeDetectMode first, then again
            // through drawSticker.
            if (layer.getRenderMode() == 1) {
                layer.drawWithMode(canvas, holeDetectMode);
            }
        }
        drawSticker(canvas, currentItem);
    }
}
