/*
 * An Android view that keeps an ordered list of image layers over a background bitmap and lets the
 * user select, drag, scale, rotate and snap one layer at a time. It draws masks, the selected
 * layer's frame and handles, alignment guides, a crop frame and a pen dot with a magnifier. Each
 * touch goes first to a GestureDetector, which handles taps and, when pen mode is on, one-finger
 * strokes kept in actionList with currentIndex as the undo/redo cursor. The touch then goes to
 * handleTouch for the selected layer or to the CropOverlay for the background. Gestures share
 * currentItem, selectMode, touchState, savedMatrix and transformMatrix, and changes are reported
 * through changeListener, changeListener2 or callback.
 */
package app.sticker;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import com.bramerel.edit.free.CameraApp;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import app.ui.image.filter.params.FilterParams;
import app.paint.brush.MaskImageDrawable;
import app.paint.brush.BaseImageDrawable;
import app.ui.image.filter.mask.LayerItem;
import app.ui.image.filter.mask.LayerOperationListener;
import app.ui.image.filter.mask.ImageEditView;
import app.ui.image.filter.mask.LayerTransformListener;
import app.ui.image.filter.gesture.touch.StickerHistory;
import androidx.annotation.Nullable;
import app.camera.promotion.impl.data.model.ImageAdjustments;
import app.paint.brush.LayerGroup;
import android.graphics.Canvas;
import android.graphics.Region;
import java.util.Collections;
import app.sticker.CropController;
import app.ui.image.filter.mask.sticker.Analytics;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import com.solnotra.cameraaccts.R;
import app.photo.layer.LayerState;
import app.ui.image.filter.mask.listener.AlignTopLeftListener;
import app.ui.image.filter.mask.listener.BottomLayerListener;
import app.ui.image.filter.mask.listener.CacheManager;
import app.ui.image.filter.mask.listener.CenterLayerListener;
import app.ui.image.filter.mask.listener.ExtraTouchListener;
import app.ui.image.filter.mask.listener.FlipListener;
import app.ui.image.filter.mask.listener.RotateListener;
import app.ui.image.filter.mask.listener.ScaleListener;
import app.ui.image.filter.mask.listener.WatermarkListener;
import app.ui.image.filter.mask.listener.TouchListener;
import android.graphics.Color;
import java.util.Arrays;
import java.util.Random;
import android.graphics.Shader;
import androidx.core.view.ViewCompat;
import app.ui.image.filter.mask.KeyGenerator;
import app.ui.image.filter.mask.layer.ActionPoint;
import app.sticker.layer.history.ImageCache;
import android.os.SystemClock;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import photo.editor.core.ui.sticker.items.ImageSticker;
import photo.editor.core.ui.sticker.items.BorderHelper;
import photo.editor.core.ui.sticker.StickerController;
import photo.editor.core.ui.common.MatrixChangeListener;
import photo.editor.core.ui.common.TextInfo;
import photo.editor.core.ui.overlay.crop.CropOverlay;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import app.ui.image.filter.mask.ImageEditViewKt;
import app.ui.image.filter.listener.ScaleAnimationListener;
import app.ui.image.filter.mask.layer.Builder;
import app.common.base.core.device.DisplayUtils;
import app.ui.image.filter.data.AbstractRequest;
import app.ui.image.filter.effect.sticker.option.StickerOptions;
import app.paint.brush.BrushLayer;

/**
 * State falls into three groups. The layer list and selection are items, currentItem, activeItem,
 * bitmapSticker and selectMode. The gesture in progress is touchX/touchY, touchState, savedMatrix,
 * transformMatrix and the borderHelper guides. Pen strokes are actionList, currentIndex,
 * actionHistory and addingSticker. Most setters only store a flag or forward to cropOverlay or
 * callback.
 */
public class StickerView extends View implements ImageEditView, CropController, StickerController {
    public float startX;
    public String layerName;
    public Builder cornerTopLeft;
    public float lastY;
    public Paint pathPaint;
    public Builder cornerBottomLeft;
    public float baseScale;
    /**
     * When true, getTransparentBackground returns true and drawAll skips the background mask. Taps
     * no longer change the selection, the crop frame is drawn without its edge handle, and touches
     * with no selection only reset the mode instead of reaching the crop overlay.
     */
    public boolean inReadOnly;
    public Builder cornerTopRight;
    public MaskImageDrawable maskDrawable;
    public Builder edgeLeft;
    public int viewWidth;
    public int viewHeight;
    public LayerTransformListener transformListener;
    public float downX;
    /**
     * True when the last ACTION_DOWN fell in the view's top-left quarter, as set by
     * updateTopLeftFlag. drawMirroredEdge then puts the magnifier box on the right.
     */
    public boolean canScale;
    public Builder centerLayer;

    public boolean dragging = false;
    public ImageSticker appConfig;

    public GestureDetector gestureDetector;
    /**
     * Left offset of the magnifier box drawn by drawMirroredEdge; graffitiTop is its top offset.
     * initDimens sets both to 20 dp.
     */
    public int graffitiLeft;
    public CropOverlay gestureHandler;
    public Builder edgeBottom;
    public float downY;
    public BaseImageDrawable imageItem;
    public String stickerId;
    /**
     * X of the current stroke tip, set from the finger in onScroll. drawMirroredEdge and
     * startAnimation read it together with posY.
     */
    public float centerX;
    /**
     * Handle hit by the last ACTION_DOWN, set in onTouchDown, or null. While touchState is 3, move
     * events go to it. A tap on the selected layer does not deselect it while this is set.
     */
    public Builder pendingTarget;
    public Builder bottomLayer;
    public float centerY;
    public int graffitiTop;
    public Builder backgroundOrientation;//监听器
    public Bitmap backgroundBitmap;
    /**
     * Shared guide state. mode picks which guide lines drawLayerContent draws (0 for none), and
     * snapX, snapY, left, top, right and bottom hold their coordinates. scrollWithinTolerance and
     * handleEdgeDrag write it while dragging, and setSelectMode clears it when the mode leaves 1.
     */
    public BorderHelper borderHelper;
    public int penColor;
    public LayerOperationListener operationListener;
    public BitmapShader borderShader;
    public float lastX;
    public Drawable deleteIcon;
    public float rotation;    // first finger
    /**
     * Reference length for the minimum scale in scaleAndRotate. It stays 0 until placeSticker
     * first runs, which sets it to twice that handle's width.
     */
    public float fitScale;
    public float baseY;
    public Paint maskPaint;
    public Builder edgeTop;
    public Paint textPaint;
    public StickerHistory history;
    public MatrixChangeListener request;
    /**
     * Stroke being drawn. onScroll creates it on the first raised segment, and pushHistory moves
     * it into actionList and clears it. resetDrawing and isDirty discard it.
     */
    public LayerItem addingSticker;
    /**
     * Pen mode. 0 means strokes are off and touches move layers. Any other value enables stroke
     * drawing in onScroll, is reported to the crop overlay through setEraserEnabled, and is passed
     * to callback.drawItem.
     */
    public int eraserType;

    /**
     * Pen size from setPenSize. onScroll gives it to each new stroke, drawDots uses half of it as
     * the dot radius, and drawMirroredEdge uses half of it as the margin from the view edges.
     */
    public int bubbleSize;
    public Builder alignTopLeftHandler;
    public boolean borderSelected = false;
    public int touchMode = 0;
    /**
     * 0 means nothing is selected and 1 means a layer is selected. 2 marks the background area as
     * selected: a tap inside the crop overlay bounds, saveState and removing the background mask
     * set it, and drawCropOverlay draws the crop frame only in this mode. Change it through
     * setSelectMode so that leaving mode 1 clears the guides.
     */
    public int selectMode = 0;
    /**
     * Reused as the return value of getCenterPoint2, so a caller that needs to keep a result must
     * copy it before the next call.
     */
    public final PointF downPoint = new PointF();
    public final RectF downRect = new RectF();

    /**
     * Single ImageSticker returned by getWatermarkLayer. addBitmapSticker creates it once, reuses
     * it afterwards and does not put it into items. findItemAt hit-tests it before the list when
     * allowActive is true.
     */
    public ImageSticker activeItem;
    public final float[] matrixValue = new float[9];
    public int handleSize = 0;//图标大小
    public int handlePadding = 0;

    /**
     * Clip for added layers: setCropRect fills it with the view bounds minus the given insets. Its
     * width stays 0 until setCropRect runs, and in that case addSticker(Analytics, Bitmap) and
     * createMask skip the fit-to-clip scaling.
     */
    public final Rect displayClip = new Rect();

    // sticker
    public final List<Builder> handles = new ArrayList<>(4);
    /**
     * Copy of the crop overlay's display rect taken in setImageBitmap. getDisplayRect asks the
     * overlay afresh and does not read this copy.
     */
    public RectF displayRect = new RectF();
    /**
     * Gates the center-handle tap in background mode in onSingleTapConfirmed. The static
     * isLocked(StickerView) returns it.
     */
    public boolean lockEnabled = true;

    /**
     * Enables handle drawing and handle hit testing in drawSticker and findHandleAt. handleTouch
     * also needs it to finish a touch on ACTION_UP.
     */
    public boolean editable;
    /**
     * When false, a tap on empty space clears the selection outright. When true, the same tap may
     * select the background area instead (see onSingleTapConfirmed).
     */
    public boolean autoSelect = true;
    /**
     * Ordered layer list. findItemAt scans it from index 0, and moveLayerToTop and addLayerToEnd
     * append to its end. Several methods report their edits to callback or history alongside the
     * list change.
     */
    public final List<BaseImageDrawable> items = new ArrayList<BaseImageDrawable>();
    public final Paint borderPaint = new Paint();
    public final Paint handlePaint = new Paint();

    public Paint guidePaint;

    public boolean aspectLocked = false;

    /**
     * Set by setOperationIconTurnDownEnable. When it is on, updateHandles shows cornerTopRight in
     * place of cornerTopLeft.
     */
    public boolean movingSticker = false;
    public boolean touchLocked = false;
    public final Paint dashPaint = new Paint();

    /**
     * savedMatrix is the selected layer's matrix at the start of a gesture or of the latest snap.
     * transformMatrix is rebuilt from it on each move and reported through changeListener; this
     * class never writes it back into the layer.
     */
    public final Matrix savedMatrix = new Matrix();
    public final Matrix transformMatrix = new Matrix();

    public final Paint clearPaint = new Paint();
    public Rect tempRect = new Rect();
    public final float[] mappedPoints = new float[8];
    public final float[] tempPoints = new float[8];
    public final float[] pointBuffer = new float[2];
    public final float[] mappedPointBuffer = new float[2];

    /**
     * Pivot of the gesture. onTouchDown sets it to the selected layer's mapped center.
     * ACTION_POINTER_DOWN sets it to the two-finger midpoint, or to the layer's touch point when
     * that midpoint is off the layer.
     */
    public PointF center = new PointF();
    /**
     * Finger span and finger angle at ACTION_POINTER_DOWN. downSpanY holds the angle from
     * getPointerDistance. onTouch state 2 compares the current span and angle against these two.
     */
    public float downSpanX = 0.0F;
    public float downSpanY = 0.0F;
    /**
     * Gesture phase used by handleTouch and onTouch: 0 idle, 1 dragging the layer, 2 two-finger
     * scale and rotate, 3 a handle owns the touch, 4 set by handleTouchUp for a short tap.
     */
    public int touchState = 0;
    /**
     * Evaluated while fields are initialised. At this point items is already an empty list,
     * currentItem is still null and allowActive has not yet been set to true, so findItemAt
     * returns null and the view starts with no selection.
     */
    public BaseImageDrawable currentItem = findItemAt();
    public long startTime = 0L;
    public long lastTime = 0L;
    public final Rect displayClipRect = new Rect();
    /**
     * Scratch copy of items that drawAll iterates, so the draw pass does not walk the live list.
     */
    public final List<BaseImageDrawable> drawList = new ArrayList<>();
    public FilterParams filterParams = new FilterParams();
    public RectF contentRect = new RectF();
    /**
     * Full view bounds, set by setCropRect. drawLayerContent intersects it with displayClip before
     * drawing guides.
     */
    public final Rect stickerClip = new Rect();
    public final int borderWidth = DisplayUtils.dpToPx(CameraApp.getGlobalContext(), 2.0F);
    public int penSize = 1;
    /**
     * Committed strokes, in order. currentIndex points at the last applied stroke, or -1 for none.
     * Entries after it form the redo tail, which pushHistory drops before appending.
     */
    public final List<LayerItem> actionList = new ArrayList<>();
    public int currentIndex = -1;
    public Point lastDownPoint = new Point();
    public Point alignPoint = new Point();
    /**
     * Current lift of the touch dot in pixels, driven upward from 0 by animator. onScroll extends
     * a stroke only while this equals dotStateActive, and pushHistory resets it to 0.
     */
    public int actionCount = 0;
    public final int maxAnimatorValue = LayerItem.getDefaultSize();
    /**
     * Runs the dot lift. startAnimation sets its duration and listener. Confirmed taps, second
     * fingers and ACTION_UP in pen mode cancel it.
     */
    public final ValueAnimator animator = ValueAnimator.ofInt(0, maxAnimatorValue);
    /**
     * actionList entries 0 through currentIndex, rebuilt by refreshOrder after stepping back or
     * forward. startAnimation passes this list to callback instead of the full one while a redo
     * tail exists.
     */
    public final List<LayerItem> actionHistory = new ArrayList<>();
    /**
     * Receives every event from onTouchEvent before the view's own routing. It handles taps, and
     * in pen mode it also handles press feedback and stroke segments.
     */
    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Records the press point as the last stroke point. It returns false, but onTouchEvent
        // ignores what the detector returns.
        @Override
        public boolean onDown(MotionEvent e) {
            StickerView.this.gestureLastX = (e.getX());
            StickerView.this.gestureLastY = (e.getY());
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Strokes need the eraser on, a single finger, and a selected item to draw into.
            if (StickerView.this.eraserType == 0) {
                return false;
            }
            if (StickerView.this.pointerCount > 1) {
                return false;
            }
            if (StickerView.this.currentItem == null) {
                return false;
            }
            // onShowPress zeroes gestureStartX and gestureStartY, so the first scroll of a press
            // starts its segment at the down event e1 and later scrolls chain from the previous
            // end point. For example, after a press at (100, 400), the first scroll to (110, 405)
            // starts at (100, 400) and the next scroll starts at (110, 405).
            if (StickerView.this.gestureStartX == 0.0F && StickerView.this.gestureStartY == 0.0F) {
                StickerView.this.gestureStartX = (e1.getX());
                StickerView.this.gestureStartY = (e1.getY());
            } else {
                StickerView.this.gestureStartX = (StickerView.this.gestureLastX);
                StickerView.this.gestureStartY = (StickerView.this.gestureLastY);
            }
            StickerView.this.gestureLastX = (e2.getX());
            StickerView.this.gestureLastY = (e2.getY());
            // The stroke is extended only once the raised dot has reached its full height (the
            // press animation has ended); otherwise the scroll just redraws.
            if (StickerView.this.actionCount == StickerView.this.dotStateActive) {
                if (StickerView.this.addingSticker == null) {
                    // Built from eraserType, the pen size and the selected layer's matrix at the
                    // moment the stroke starts.
                    StickerView.this.addingSticker = new LayerItem(StickerView.this.eraserType, StickerView.this.bubbleSize,
                            StickerView.this.currentItem.getMatrix());
                    // The path is drawn the dot's height above the finger so it stays visible.
                    // For example, with radius 30 a touch at y = 500 starts the path at y = 470.
                    StickerView.this.addingSticker.path
                            .moveTo(StickerView.this.gestureStartX, StickerView.this.gestureStartY - StickerView.this.actionCount);
                }
                // Extend the stroke with a quadratic segment ending at the current touch point.
                StickerView.this.addingSticker.path
                        .quadTo((StickerView.this.gestureLastX + StickerView.this.gestureStartX) / 2.0F,
                        (StickerView.this.gestureLastY - StickerView.this.actionCount * 2 + StickerView.this.gestureStartY) / 2.0F,
                        StickerView.this.gestureLastX, StickerView.this.gestureLastY - StickerView.this.actionCount);
                // The quadratic control point above is the midpoint of the previous and current
                // touch points, raised by the radius. For example, from (100, 400) to (140, 420)
                // with radius 30, the control point is (120, 380) and the segment ends at (140,
                // 390).
                // This keeps the same raised Y that the path just ended on.
                StickerView.this.posY = (StickerView.this.gestureLastY - StickerView.this.actionCount);
                // centerX and posY track the raised tip for drawMirroredEdge. lastDownPoint is the
                // integer-pixel tip that callback.drawItem receives along with the stroke.
                StickerView.this.centerX = StickerView.this.gestureLastX;
                StickerView.this.lastDownPoint
                        .set((int) StickerView.this.gestureLastX, (int) (StickerView.this.gestureLastY - StickerView.this.actionCount));
                // Recomputed for each segment because it depends on lastDownPoint: the align point
                // moves to the right side when the tip enters the top-left corner area.
                StickerView.this.updateAlignPoint();
                StickerView.this.callback
                        .drawItem(StickerView.this.currentItem, StickerView.this.addingSticker, StickerView.this.borderPaint,
                        StickerView.this.lastDownPoint, StickerView.this.eraserType, StickerView.this.penType);
            }
            // Redraws even when the dot is still rising and no segment was added, so the dot and
            // magnifier follow the finger.
            StickerView.this.invalidate();
            return false;
        }

        // Fires when a finger rests before moving. It starts the dot lift and zeroes the stroke
        // start, so the next onScroll takes its start from the down event.
        @Override
        public void onShowPress(MotionEvent e) {
            // The same guards as onScroll apply, so a press only raises the touch dot for a single
            // finger with the eraser on.
            if (StickerView.this.eraserType == 0) {
                return;
            }
            if (StickerView.this.pointerCount > 1) {
                return;
            }
            StickerView.this.startAnimation();
            StickerView.this.gestureStartX = 0.0F;
            StickerView.this.gestureStartY = 0.0F;
        }

        // Runs only after the detector has ruled out a double tap. Checks run in order: the
        // watermark item, the handles of a selected mask or ImageSticker, the center handle in
        // background mode, any other handle, and finally layer selection. The first check that
        // applies consumes the tap.
        @Override
        @SuppressLint("WrongConstant")
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed tap stops any dot lift that onShowPress started.
            StickerView.this.animator.cancel();
            // With allowActive on, a tap inside activeItem is reported as a selection of it, and
            // the method returns without changing currentItem or selectMode.
            if (StickerView.this.allowActive) {
                StickerView view = StickerView.this;
                if (view.containsPoint(StickerView.this.activeItem, e.getX(), e.getY())) {
                    if (StickerView.this.changeListener2 != null) {
                        StickerView.this.changeListener2.onSelected(StickerView.this.activeItem);
                    }
                    return true;
                }
            }
            // Mask and ImageSticker items hand every tap to their layer builder.
            if (StickerView.this.currentItem instanceof MaskImageDrawable
                    || StickerView.this.currentItem instanceof ImageSticker) {
                Builder builder = StickerView.this.findHandleAt();
                if (builder != null && StickerView.this.currentItem != null) {
                    builder.onTouchUp(StickerView.this, e);
                    return true;
                }
            }
            if (StickerView.this.selectMode == 2 && !StickerView.this.inReadOnly && StickerView.this.lockEnabled) {
                // placeSticker passes each handle's center x and y to setScale and setRadius, and
                // this test measures from getScale and getRadius. A tap hits within twice
                // getStrokeWidth; for example, a stroke width of 20 gives a radius of 40, so a tap
                // 30 px away hits.
                float dx = StickerView.this.centerLayer.getScale() - e.getX();
                float dy = StickerView.this.centerLayer.getRadius() - e.getY();
                // Tap inside the circular handle area.
                if (dx * dx + dy * dy
                        <= Math.pow(StickerView.this.centerLayer.getStrokeWidth() + StickerView.this.centerLayer.getStrokeWidth(), 2.0)) {
                    StickerView.this.centerLayer.onTouchUp(StickerView.this, e);
                    return true;
                }
            }
            // Same test as findHandleAt, run against the handles updateHandles chose for the
            // current layer. It uses touchX and touchY from ACTION_DOWN, not the tap event.
            Builder builder = StickerView.this.findHandleAt();
            if (builder != null && StickerView.this.currentItem != null) {
                builder.onTouchUp(StickerView.this, e);
                return true;
            }
            // Selection changes are blocked in read-only mode and while locked2 is set.
            if (!StickerView.this.inReadOnly && !StickerView.this.isLocked2()) {
                int oldSelectMode = StickerView.this.selectMode;
                BaseImageDrawable oldItem = StickerView.this.currentItem;
                int defaultHash = 0;
                // The old and new item hash codes are compared at the end together with
                // selectMode, so the listener fires only on a real change; 0 stands for no item.
                int oldItemHash = oldItem != null ? StickerView.this.currentItem.hashCode() : 0;
                BaseImageDrawable tappedItem = StickerView.this.findItemAt();
                // Tap on empty space. Depending on autoSelect, the current mode and locked, it
                // either clears the selection or, when the tap is inside the crop overlay bounds,
                // selects the background area (mode 2).
                if (tappedItem == null) {
                    if (!StickerView.this.autoSelect) {
                        StickerView.this.currentItem = (null);
                        StickerView.this.setSelectMode(0);
                    } else if (StickerView.this.selectMode == 2) {
                        StickerView.this.setSelectMode(0);
                    } else {
                        StickerView.this.currentItem = (null);
                        if (StickerView.this.locked) {
                            StickerView.this.setSelectMode(0);
                        } else {
                            RectF rect = StickerView.this.cropOverlay.getBounds();
                            float x = e.getX();
                            float y = e.getY();
                            if (rect != null && rect.contains(x, y)) {
                                StickerView.this.setSelectMode(2);
                            } else {
                                StickerView.this.setSelectMode(0);
                            }
                        }
                    }
                } else if (tappedItem == StickerView.this.currentItem) {
                    // Tapping the selected layer again asks the host to remove it while
                    // deleteVisible is set. Otherwise it deselects the layer, unless a handle was
                    // hit at ACTION_DOWN.
                    if (StickerView.this.deleteVisible) {
                        if (StickerView.this.changeListener2 != null) {
                            StickerView.this.changeListener2.onRemove(StickerView.this.currentItem);
                        }
                    } else if (StickerView.this.pendingTarget == null) {
                        StickerView.this.currentItem = (null);
                        StickerView.this.setSelectMode(0);
                    }
                } else {
                    // A different layer under the finger becomes the selection.
                    StickerView.this.currentItem = (tappedItem);
                    StickerView.this.setSelectMode(1);
                }
                int newSelectMode = StickerView.this.selectMode;
                int newItemHash = StickerView.this.currentItem != null ? StickerView.this.currentItem.hashCode() : defaultHash;
                // Example: selecting layer B while A is selected keeps mode 1 but changes the
                // hash, so onChanged fires once with mode 1 and B.
                if ((oldSelectMode != newSelectMode || oldItemHash != newItemHash) && StickerView.this.changeListener2 != null) {
                    StickerView.this.changeListener2.onChanged(StickerView.this.selectMode, StickerView.this.currentItem);
                }
                StickerView.this.invalidate();
            }
            return true;
        }
    };
    public final Matrix displayMatrix = new Matrix();
    public int touchSlop;

    public boolean allowActive = true;
    public boolean attached;
    public final int touchOffset;

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Moving to any mode other than 1 clears the guide state, so stale guide lines are not drawn.
     * Setting the current mode again does nothing.
     */
    private void setSelectMode(int mode) {
        if (selectMode != mode) {
            selectMode = mode;
            if (mode != 1) {
                borderHelper.clear();
            }
        }
    }

    public static float getStartX(StickerView stickerView) {
        return stickerView.startX;
    }

    public static int getSelectMode(StickerView stickerView) {
        return stickerView.selectMode;
    }

    public static boolean isLocked(StickerView stickerView) {
        return stickerView.lockEnabled;
    }
    /**
     * Start and end of the current stroke segment in view coordinates, shared by onDown, onScroll
     * and onShowPress.
     */
    public float gestureStartX;
    public float gestureStartY;
    public MaskImageDrawable bitmapSticker;
    public int stickerPadding;
    public float gestureLastX;
    /**
     * Owns the background image: its matrix, display rect, scale, zoom and crop bounds. initView
     * creates it during construction, and several methods use it without a null check.
     */
    public CropOverlay cropOverlay;
    public float gestureLastY;
    public float gestureDistance;
    /**
     * event handler
     */
    public LayerOperationListener changeListener2;
    public float gestureAngle;
    public float gestureScale;
    public StickerHistory stickerHistory;
    public MatrixChangeListener namePreviewRequest;
    public boolean moved = false;
    public final float[] matrixValues = new float[9];
    public boolean showBorder = true;
    public boolean showIcons = true;

    /**
     * Set by setLockedHandlingLayer. While it is true, clearSelection does nothing, ACTION_DOWN on
     * any handle other than align or flip is refused, and double taps are not reported. Empty taps
     * drop to mode 0, and the crop frame loses its edge handle.
     */
    public boolean locked = false;
    public long lastTapTime = 0L;
    public long downTime = 0L;
    /**
     * Parameters of the background layer, including cache key, adjustments, filter data, opacity
     * and flags. setBackgroundLayerElement replaces the whole object, so a reference kept from
     * earlier can go stale.
     */
    public FilterParams defaultLayer = new FilterParams();
    public final Rect tempBounds = new Rect();
    /**
     * Number of fingers down, counted in onTouchEvent and forwarded to the crop overlay. onScroll
     * and onShowPress ignore input with more than one finger.
     */
    public int pointerCount = 1;
    /**
     * Lift at which the dot counts as fully raised. Strokes are extended only at this value, and
     * drawDots draws its second dot pair only at this value.
     */
    public final int dotStateActive = LayerItem.getDefaultDotState();
  // Distance within which an item edge snaps to the display rect edge.
  public final int touchSlop2;
    /**
     * Read from styled attribute 1 in the constructor. drawCropOverlay paints the crop frame in
     * this color.
     */
    public final int borderColor;

    @Override
    public FilterParams getBackgroundLayerElement() {
        return defaultLayer;
    }

    @Override
    public int getImageAlphaVal() {
        // alpha is stored as a percentage
        if (defaultLayer.cacheEntry != null)
            return (255 * defaultLayer.cacheEntry.opacity) / 100;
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
     * With a selection, a LayerGroup returns getBounds(), a mask returns its color matrix, and any
     * other layer gets a fresh ImageAdjustments that is not stored. With no selection it returns
     * the background's adjustments, creating them on first use.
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
        if (defaultLayer.adjustments == null) {
            defaultLayer.adjustments = new ImageAdjustments();
        }

        return defaultLayer.adjustments;
    }

    @Override
    public ImageAdjustments getBackgroundEditRendererBean() {
        return defaultLayer.adjustments;
    }


    @Override
    public BaseImageDrawable getHandingLayer() {
        return currentItem;
    }

    /**
     * Returns the item whose layer id equals the selection's group id, so a grouped child resolves
     * to its group. With group id 0 or no match, the selection itself comes back.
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
     * Returns the first item with layerType 3 that is also a LayerGroup, or null.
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
     * Returns at once the first visible LayerGroup whose params have layerType 1. Failing that, it
     * returns the first visible one with subType 1, or null. For example, in the list [A with
     * subType 1, B with layerType 1] it returns B.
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
     * Collects the visible LayerGroups with layerType 1 or subType 1, in list order, into a new
     * list on each call.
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

    public String label;

    /**
     * Draw mode. At 2, onDraw draws only the selected layer's content and border, handleTouch lets
     * mask layers move, and type-4 layers get handles. Any other value uses the full drawAll pass.
     * drawAll also passes this value to drawWithMode.
     */
    public int mode = 0;

    public int layoutMode = 0;//模板合成模式

    /**
     * When false, updateHandles leaves out alignTopLeftHandler, except in the type-4 set shown in
     * draw mode 2.
     */
    public boolean deleteIconEnable = true;

    public boolean mainHandler = true;

    /**
     * Receives matrix and order changes for layers, such as onTransformChanged and onIndexChanged.
     * fitItemToWidth, centerItem and the align methods call it without a null check, so it must be
     * set before they run.
     */
    public LayerTransformListener changeListener;

    public MatrixChangeListener matrixChangeListener;

    public float touchX;
    public float touchY;
    /**
     * Host side that renders and records layers and strokes, set through setGLDataHelper. Several
     * methods call it without a null check, so set it before layers are added, reordered or
     * stroked.
     */
    public StickerHistory callback;
    public int penType = 1;

    @Override
    public void setLockedHandlingLayer(boolean lock) {
        // An unchanged value returns early, so no redraw is queued.
        if (this.locked == lock) {
            return;
        }
        this.locked = lock;
        invalidate();
    }

    public void setOnLayerListener(LayerTransformListener itemChangeListener) {
        this.changeListener = itemChangeListener;
    }

    /**
     * Also forwards the listener to the crop overlay, which exists from construction onward.
     */
    public void setOnMatrixChangeListener(MatrixChangeListener matrixChangeListener) {
        this.matrixChangeListener = matrixChangeListener;
        if (cropOverlay != null) {
            cropOverlay.setOnMatrixChangeListener(this.matrixChangeListener);
        }
    }

    /**
     * Mode 2 draws only the selected layer's content and border. Otherwise drawAll draws masks,
     * border, crop frame, dot and magnifier. Alignment guides are drawn last in both cases, so
     * they sit on top.
     */
    @Override
    public void onDraw(Canvas canvas) {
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

    /**
     * A changed layout re-runs setBgImageBitmap with the current bitmap. The crop overlay then
     * recomputes its display rect for the new size, and callback receives the bitmap again.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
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

    /**
     * Updates the pointer count, feeds the GestureDetector, then routes the event. With pen mode
     * off it goes to handleTouch or handleTouchEvent2; with pen mode on, only events with several
     * fingers reach the crop overlay. Returning true keeps the rest of the gesture coming to this
     * view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                // ACTION_DOWN resets the count, so a missed pointer event cannot leave it wrong
                // into the next gesture.
                pointerCount = 1;

                // Picks the magnifier side for the whole gesture from where it began.
                updateTopLeftFlag(touchX, touchY);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerCount--;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerCount++;
                // A second finger ends the current stroke: the lift stops and pushHistory commits
                // the stroke, if there is one.
                if (eraserType != 0) {
                    animator.cancel();
                    pushHistory();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the last finger commits the stroke the same way.
                pointerCount = 1;
                if (eraserType != 0) {
                    animator.cancel();
                    pushHistory();
                    invalidate();
                }
                break;
        }
        cropOverlay.setPointerCount(pointerCount);
        // Long press is switched off before each event reaches the detector, so onLongPress never
        // fires and a held finger carries on as a scroll.
        gestureDetector.setIsLongpressEnabled(false);
        gestureDetector.onTouchEvent(event);

        if (eraserType == 0) {
            if (selectMode == 1 || currentItem != null) {
                handleTouch(event);
            } else {
                handleTouchEvent2(event);
            }
        } else if (pointerCount > 1) {
            // In pen mode a single finger only draws through the detector, while two or more
            // fingers go to the crop overlay.
            cropOverlay.onMultiTouch(event);
        }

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

    /**
     * Ignores null. A bitmap of a different size resets the watermark item first. The crop overlay
     * then takes the bitmap, and displayRect copies the overlay's new display rect.
     */
    public void setImageBitmap(final Bitmap bm) {
        if (bm == null) {
            return;
        }
        if (activeItem != null && isSizeDifferent(backgroundBitmap, bm)) {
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
        // With no watermark item, callback.requestInit runs after 500 ms, and only if none has
        // been added by then.
        if (activeItem == null) {
            postDelayed(() -> {
                if (activeItem == null) {
                    if (callback != null) {
                        callback.requestInit();
                    }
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
        postInvalidate();
    }

    public void setGLDataHelper(StickerHistory helper) {
        this.callback = helper;
    }

    /**
     * If the old mask was selected, the selection moves to the new one. A null mask is reported to
     * the host through notifyChanged; a non-null one is handed to callback.
     */
    @Override
    public void setBackgroundLayerMask(MaskImageDrawable mask) {
        if (currentItem == bitmapSticker) {
            currentItem = mask;
        }
        this.bitmapSticker = mask;

        if (bitmapSticker == null) {
            notifyChanged();
        } else {
            callback.setBackgroundLayerMask(bitmapSticker);
        }
    }

    @Override
    public void setBackgroundFilterData(AbstractRequest filterBean) {
        defaultLayer.filterData = filterBean;
    }

    @Override
    public void setBackgroundEditRendererBean(ImageAdjustments bean) {
        defaultLayer.editRendererBean = bean;
        if (callback != null)
            callback.setBackgroundEditRendererBean(bean);
    }

    @Override
    public void setBackgroundLayerElement(FilterParams data) {
        if (data != null) {
            this.defaultLayer = data;
            callback.setBackgroundLayerElement(defaultLayer, backgroundBitmap, getTransparentBackground());
        }
    }

    /**
     * Order matters: setImageBitmap first updates the overlay and display rect, then callback
     * receives the bitmap with the background params, and refreshSticker re-applies the crop rect
     * to the focused sticker.
     */
    @Override
    public void setBgImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
        if (callback != null) {
            callback.setBackgroundBitmap(bitmap, defaultLayer, inReadOnly);
        }

        refreshSticker();
    }

    @Override
    public void setOnScaleChangeListener(app.ui.image.filter.listener.DeepLinkRouter listener) {

        cropOverlay.setOnScaleChangeListener(listener);

    }

    @Override
    public void setApplyTemplateFlag(boolean b) {
        if (callback != null) {
            callback.setApplyTemplateFlag(b);
        }
    }

    /**
     * Ignores null. The adjustments go to the selected layer's params when there is a selection,
     * and to the background's otherwise; callback is told in both cases.
     */
    @Override
    public void setEditRendererBean(ImageAdjustments bean) {
        if (bean == null) {
            return;
        }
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
    public void setOnViewDragListener(app.ui.image.filter.listener.Builder dragListener) {
        cropOverlay.setOnViewDragListener(dragListener);
    }

    /**
     * Returns null for a missing factory or bitmap. The new mask becomes the selection, placeItem
     * centers it (gravity 1 sets none of the direction bits), and it is scaled about the view
     * center to fit displayClip.
     */
    @Override
    public MaskImageDrawable addSticker(Analytics factory, final Bitmap bitmap) {
        if (factory == null || bitmap == null) return null;

        MaskImageDrawable sticker = factory.createSticker(bitmap);
        this.currentItem = sticker;
        placeItem(currentItem, 1);

        Rect clipRect = getStickerClipRect();
        // The fit scale is the smaller of the two ratios: a 2000 x 1000 bitmap in a 1000 x 800
        // clip gives min(0.5, 0.8) = 0.5. A clip of width 0 skips the scaling.
        if (clipRect.width() != 0) {
            float scale = Math.min(clipRect.width() * 1.0f / bitmap.getWidth(), clipRect.height() * 1.0f / bitmap.getHeight());
            sticker.getMatrix().postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        }
        invalidate();

        callback.addSticker(factory, sticker);
        return sticker;
    }

    /**
     * Swaps the selection with the next item and reports the swap to callback. It does nothing
     * when the selection is not in items or is already last.
     */
    @Override
    public void moveLayerUp() {

        int currentIndex = -1;
        int nextIndex;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == currentItem) {
                currentIndex = i;
                break;
            }
        }

        if (currentIndex < 0 || currentIndex == items.size() - 1)
            return;

        nextIndex = currentIndex + 1;
        Collections.swap(items, currentIndex, nextIndex);
        callback.swapLayers(currentIndex, nextIndex);

        invalidate();
    }

    //按辅助线类型绘制对齐辅助线，0 表示不绘制
    public final void drawLayerContent(Canvas canvas) {
        if (borderHelper.mode == 0) return;
        canvas.save();
        // Guides are clipped to the intersection of the full view and displayClip.
        canvas.clipRect(stickerClip);
        canvas.clipRect(displayClip, Region.Op.INTERSECT);
        // Modes 1 to 3 come from point snapping (horizontal, vertical, both) and 4 to 11 from edge
        // snapping, matching the MODE_ constants. Modes 8 and 9 are top-left and bottom-left; 10
        // and 11 are top-right and bottom-right.
        if (borderHelper.mode == 1) {
            drawGuideLine2(canvas, borderHelper.snapY);
        } else if (borderHelper.mode == 2) {
            drawVerticalGuide(canvas, borderHelper.snapX);
        } else if (borderHelper.mode == 3) {
            drawGuideLine2(canvas, borderHelper.snapY);
            drawVerticalGuide(canvas, borderHelper.snapX);
        } else if (borderHelper.mode == 4) {
            drawVerticalGuide(canvas, borderHelper.left);
        } else if (borderHelper.mode == 6) {
            drawVerticalGuide(canvas, borderHelper.right);
        } else if (borderHelper.mode == 5) {
            drawGuideLine2(canvas, borderHelper.top);
        } else if (borderHelper.mode == 7) {
            drawGuideLine2(canvas, borderHelper.bottom);
        } else if (borderHelper.mode == 9) {
            drawGuideLine2(canvas, borderHelper.bottom);
            drawVerticalGuide(canvas, borderHelper.left);
        } else if (borderHelper.mode == 8) {
            drawGuideLine2(canvas, borderHelper.top);
            drawVerticalGuide(canvas, borderHelper.left);
        } else if (borderHelper.mode == 10) {
            drawGuideLine2(canvas, borderHelper.top);
            drawVerticalGuide(canvas, borderHelper.right);
        } else if (borderHelper.mode == 11) {
            drawGuideLine2(canvas, borderHelper.bottom);
            drawVerticalGuide(canvas, borderHelper.right);
        }
        canvas.restore();

    }

    /**
     * Label text loaded in loadHandles; drawSticker draws it while locked20 is set.
     */
    public String loadTime;
    /**
     * When true, drawSticker draws nothing, handleTouch passes events to View.onTouchEvent, and
     * taps do not change the selection. isLocked reports this flag.
     */
    public boolean locked2;
    public String faceCount;
    public Builder watermarkedBitmap;
    public Builder resultCode;
    public StickerHistory pollState;
  // Inset of the magnified image inside its frame.
  public int activePointers;
    public final LinkedList<ActionPoint> lookupQueue = new LinkedList<>();

    /**
     * Returns the first layer in items whose state has settings equal to 1, or null.
     */
    @Override
    public BaseImageDrawable getSelectedLayer() {
        for (BaseImageDrawable item : items) {
            if (item.getState().settings == 1) {
                return item;
            }
        }
        return null;
    }

    /**
     * Rebuilds the layer's matrix from identity. It scales the layer to the display width, moves
     * it to the display rect's top-left, then moves it down so its bottom meets the display rect's
     * bottom. Any earlier rotation is dropped.
     */
    @Override
    public void fitItemToWidth(BaseImageDrawable item) {
        RectF rect = getDisplayRect();
        Matrix matrix = item.getMatrix();
        matrix.reset();

        float widthCanvas = rect.width();
        float heightCanvas = rect.height();

        // The local named width holds the source height. Example: a 500 x 300 source in a display
        // rect (0, 100, 1000, 900) scales by 2 to 1000 x 600 and moves down by 800 - 600 = 200,
        // ending with top 300 and bottom 900.
        int width = item.getSourceHeight();
        float scale = widthCanvas / item.getSourceWidth();
        item.getMatrix().postScale(scale, scale);
        item.getMatrix().postTranslate(rect.left, rect.top);
        float heightImageScaled = width * scale;
        // align the scaled item with the bottom edge of the display rect
        item.getMatrix().postTranslate(0, heightCanvas - heightImageScaled);
        changeListener.onLayerTransformed(item, item.getMatrix());
    }

    /**
     * Handles events for the selected layer. Locked, fixed, state-less or excluded layers fall
     * through to View.onTouchEvent; for the others, down, move, second finger and up events drive
     * touchState.
     */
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

        if (currentItem != null && currentItem.getState() == null) {
            return super.onTouchEvent(event);
        }

        // Mask layers can only be moved in draw mode 2.
        if (currentItem instanceof MaskImageDrawable && mode != 2) {
            return super.onTouchEvent(event);
        }

        // Skipped when both the layer's state and the background carry settings 1.
        if (currentItem != null && currentItem.getState().settings == 1 && defaultLayer.settings == 1) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case MotionEvent.ACTION_MOVE:
                if (currentItem != null) {
                    onTouch(event);
                    return true;
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (currentItem != null) {
                    // Records the finger span, finger angle and gesture pivot. If the first finger
                    // did not land on a handle, the gesture becomes two-finger scale and rotate;
                    // otherwise the state set by onTouchDown stays.
                    downSpanX = pointerDistance(event);
                    downSpanY = getPointerDistance(event);
                    center = getTouchedPoint(event);
                    // a second pointer away from every handle starts a two-finger gesture
                    if (currentItem != null && findHandleAt() == null) {
                        touchState = 2;
                        return true;
                    }
                }
                break;

            // Ending a two-finger gesture reports the layer as released when a listener is set.
            // touchState returns to 0 either way.
            case MotionEvent.ACTION_POINTER_UP:
                if (touchState == 2) {
                    if (currentItem != null && changeListener2 != null) {
                        changeListener2.onLayerReleased(currentItem);
                        touchState = 0;
                        return true;
                    }
                }
                touchState = 0;
                break;
            case MotionEvent.ACTION_UP:
                if (currentItem != null) {
                    // On ACTION_UP with handles enabled, a flip handle gets its tap first, then
                    // callback.clearLayers runs, and then handleTouchUp decides between tap,
                    // double tap and end of drag.
                    if (editable) {

                        if (pendingTarget != null && pendingTarget.getTouchListener() instanceof FlipListener) {
                            pendingTarget.onTouchUp(this, event);
                        }

                        callback.clearLayers();

                        handleTouchUp(event);

                        return true;
                    }
                }
                break;
        }

        return false;
    }

    /**
     * Tests whether the given center is within touchSlop2 of the view center on either axis. If it
     * is, scrollWithinTolerance snaps transformMatrix onto it.
     */
    public final boolean isPointInCropArea(MotionEvent event, float cx, float cy) {
        float wc = getWidth() / 2.0F;
        float hc = getHeight() / 2.0F;
        return scrollWithinTolerance(event, cx, cy, wc, hc);
    }

    /**
     * Scales the layer about its own center until its x scale equals that of the background image
     * matrix. For example, an image scale of 1.5 and a layer scale of 0.5 give a factor of 3, and
     * the center stays where it was.
     */
    @Override
    public void centerItem(BaseImageDrawable item) {
        float widthViewDrawable = getMatrixValue(getImageMatrix(), Matrix.MSCALE_X);
        PointF center = item.getCenter();
        float widthView = getMatrixValue((item).getMatrix(), Matrix.MSCALE_X);
        item.getMatrix().postScale(widthViewDrawable / widthView, widthViewDrawable / widthView, center.x, center.y);
        changeListener.onLayerTransformed(item, item.getMatrix());
    }

    /**
     * Returns the first handle in the current set whose center is within twice its stroke width of
     * touchX/touchY, or null. Without a selection or with handles off, nothing is hit.
     */
    @Nullable
    public Builder findHandleAt() {
        if (currentItem != null && editable) {
            // Locked items expose no handles unless they are an ImageSticker.
            if (currentItem.isLockedItem() && !(currentItem instanceof ImageSticker)) {
                return null;
            }

            for (Builder handle : handles) {
                float dx = handle.getScale() - touchX;
                float dy = handle.getRadius() - touchY;
                float distance_pow_2 = dx * dx + dy * dy;
                // Squared values are compared, so no square root is taken. For example, a stroke
                // width of 15 gives a radius of 30, and an offset of (20, 20) hits because 800 is
                // at most 900.
                if (distance_pow_2 <= Math.pow(handle.getStrokeWidth() + handle.getStrokeWidth(), 2)) {
                    return handle;
                }
            }
        }
        return null;
    }

    /**
     * Reports the selection to the host as changed; the layer list is not touched.
     */
    @Override
    public void resetLayers() {
        if (changeListener2 != null && currentItem != null) {
            changeListener2.onLayerChanged(currentItem);
        }
    }

    /**
     * Applies saved matrices to layers matched by id, checking the selection first and using
     * findHandle for the others. Entries without a matrix are skipped, and with no selection
     * nothing is applied.
     */
    public void setItemList(ArrayList<LayerState> layerStates) {
        if (layerStates == null) {
            return;
        }

        if (layerStates.isEmpty()) {
            return;
        }

        for (LayerState layerState : layerStates) {
            if (layerState.getMatrix() == null) {
                continue;
            }

            if (currentItem == null) {
                continue;
            }

            if (currentItem != null && currentItem.getId() == layerState.getLayer().getId()) {
                currentItem.applyMatrix(layerState.getMatrix());
            } else {
                BaseImageDrawable item = findHandle(layerState.getLayer().getId());
                if (item != null) {
                    item.applyMatrix(layerState.getMatrix());
                }
            }
        }
        postInvalidate();
    }

    /**
     * Resets the watermark item's state and redraws. Nothing happens when there is no watermark
     * item.
     */
    @Override
    public void recycleBitmaps() {
        if (activeItem != null) {
            activeItem.resetState();
            invalidate();
        }
    }

    /**
     * Creates the handle objects once, from the constructor, and updateHandles later chooses among
     * them. Each handle pairs an icon with a TouchListener that acts when it is pressed or tapped.
     * edgeTop and alignTopLeftHandler share an icon but behave differently through their
     * listeners.
     */
    public void loadHandles() {
        loadTime = getContext().getResources().getString(R.string.aki);
        faceCount = getContext().getResources().getString(R.string.rf);
        // deleteIcon also serves as the label background in drawLabel, and the bounds drawLabel
        // gives it are the hit area for isOnDeleteIcon.
        deleteIcon = ContextCompat.getDrawable(getContext(), R.drawable.auy);

        edgeTop = new Builder(ContextCompat.getDrawable(getContext(), R.drawable.a88), 0);
        edgeTop.setTouchListener(new ExtraTouchListener());

        alignTopLeftHandler = new Builder(ContextCompat.getDrawable(getContext(), R.drawable.a88), 0);
        alignTopLeftHandler.setTouchListener(new AlignTopLeftListener());

        backgroundOrientation = new Builder(ContextCompat.getDrawable(getContext(), R.drawable.a8c), 3);
        backgroundOrientation.setTouchListener(new FlipListener());

        // updateHandles reassigns centerLayer's corner with setColor in the type-0 and type-6
        // cases.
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

        // resultCode and watermarkedBitmap, the top corners' handles in template mode 2, share the
        // WatermarkListener behaviour.
        resultCode = new Builder(ContextCompat.getDrawable(getContext(), R.drawable.a88), 1);
        resultCode.setTouchListener(new WatermarkListener());
    }

    /**
     * Get the matrix value specified by valueIndex
     *
     * @return Returns the specified value of Matrix
     */
    public final float getMatrixValue(@NonNull Matrix matrix, @IntRange(from = 0, to = 9) int valueIndex) {
        // Copies all nine entries into the shared matrixValues array and returns one of them.
        // Index 0 is Matrix.MSCALE_X, 2 is MTRANS_X and 5 is MTRANS_Y; the align methods pass
        // these as plain numbers.
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }
    public float baseCenterY;
    public float baseCenter;
    /**
     * Green paint for the magnifier frame, created in initDimens.
     */
    public Paint borderPaint4;
    public final Matrix pointerMatrix = new Matrix();

    /**
     * Locks the watermark item if it is not yet locked, refreshes it and tells callback. Returns
     * false when there is no watermark item or it is already locked.
     */
    @Override
    public boolean lockActiveItem() {
        BaseImageDrawable item = activeItem;
        if (item != null && !item.locked) {
            item.setLocked(true);
            activeItem.refresh();
            invalidate();
            callback.onChanged();
            return true;
        }
        return false;
    }

    /**
     * Post-multiplies the scale about the pivot. The background mask also scales its source so the
     * two stay aligned, and a LayerGroup carries its mask along. The layer and the group's mask
     * are reported to changeListener.
     */
    @Override
    public void scaleItem(BaseImageDrawable item, float scaleX, float scaleY, float pivotX, float pivotY) {
        item.getMatrix().postScale(scaleX, scaleY, pivotX, pivotY);
        MaskImageDrawable sticker = bitmapSticker;
        if (item == sticker) {
            sticker.getSource().getMatrix().postScale(scaleX, scaleY, pivotX, pivotY);
        }
        // A layer group carries its mask along with it
        if (item instanceof LayerGroup) {
            MaskImageDrawable mask = ((LayerGroup) item).getMaskLayer();
            if (mask != null) {
                mask.getMatrix().postScale(scaleX, scaleY, pivotX, pivotY);
                mask.updateBounds();
                notifyTransform(mask);
            }
        }
        notifyTransform(item);
    }

    @Override
    public void relayout() {
        requestLayout();
    }

    // Rebuilds the handles shown around the current item, depending on its type and the layout mode.
    public final void updateHandles() {
        // drawSticker calls this on each draw while handles are on, so findHandleAt tests the set
        // built by the latest draw.
        handles.clear();

        if (this.currentItem == null) {
            return;
        }

        switch (this.currentItem.getType()) {

            // Type-0 layers: state 2 gets its own set, state 3 gets none, and the other states
            // depend on info type and layoutMode.
            case 0: {
                int state = currentItem.state;
                if (state == 2) {
                    if (deleteIconEnable) {
                        handles.add(alignTopLeftHandler);
                    }
                    handles.add(backgroundOrientation);
                    centerLayer.setColor(2);
                    handles.add(centerLayer);

                    // movingSticker picks which of the two corner handles is shown.
                    if (movingSticker) {
                        handles.add(cornerTopRight);
                    } else {
                        handles.add(cornerTopLeft);
                    }
                } else if (state != 3) {
                    int infoType = currentItem.getInfo().type;
                    // Info types other than 1 and 60003 get these sets. layoutMode 2 uses the
                    // four-handle set without the align handle.
                    if (infoType != 1 && infoType != 60003) {
                        if (layoutMode == 2) {
                            handles.add(backgroundOrientation);
                            handles.add(cornerBottomLeft);
                            handles.add(watermarkedBitmap);
                            handles.add(resultCode);
                        } else {
                            if (deleteIconEnable) {
                                handles.add(alignTopLeftHandler);
                            }
                            handles.add(backgroundOrientation);
                            handles.add(cornerBottomLeft);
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
                        // For info type 1 or 60003, both layoutMode 1 and the default branch add
                        // bottomLayer. When the layer's info and the background both have state 1,
                        // bottomLayer is the only handle.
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
                            handles.add(watermarkedBitmap);
                            handles.add(resultCode);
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
            // Type-4 layers show handles only in draw mode 2.
            case 4: {
                if (mode == 2) {
                    handles.add(alignTopLeftHandler);
                    handles.add(backgroundOrientation);
                }
                break;
            }
            // Type-6 layers get centerLayer at corner 0 unless their state is 4, and
            // backgroundOrientation while the layer is not hidden.
            case 6: {
                if (currentItem.state != 4) {
                    centerLayer.setColor(0);
                    handles.add(centerLayer);
                }
                if (!this.currentItem.isHidden()) {
                    handles.add(backgroundOrientation);
                }
                break;
            }
            // Any other type gets the general set: align (when enabled), flip, center and one
            // corner handle.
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

    /**
     * Same propagation as scaleItem, applied to a translation.
     */
    @Override
    public void translateItem(BaseImageDrawable item, float dx, float dy) {
        item.getMatrix().postTranslate(dx, dy);
        MaskImageDrawable sticker = bitmapSticker;
        if (item == sticker) {
            sticker.getSource().getMatrix().postTranslate(dx, dy);
        }
        // A layer group carries its mask along with it
        if (item instanceof LayerGroup) {
            MaskImageDrawable mask = ((LayerGroup) item).getMaskLayer();
            if (mask != null) {
                mask.getMatrix().postTranslate(dx, dy);
                mask.updateBounds();
                notifyTransform(mask);
            }
        }
        notifyTransform(item);
    }

    /**
     * Inserts at the given index when it is in 0..size, otherwise at 0, and tells callback where.
     * A hidden layer does not become the selection, but selectMode is set to 1 either way.
     */
    @Override
    @NonNull
    public ImageEditView addItem(@NonNull BaseImageDrawable item, int index) {
        if (!item.isHidden()) {
            currentItem = item;
        }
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
        float scale = getMatrixValue(item.getMatrix(), 0);
        float translateY = getMatrixValue(item.getMatrix(), 5);
        // setTranslate replaces the whole matrix, so rotation is lost, and postScale about the
        // same point keeps that point fixed. Example: scale 2 and y 300 with display left 50 give
        // scale 2 and translation (50, 300).
        item.getMatrix().setTranslate(displayRect.left, translateY);
        item.getMatrix().postScale(scale, scale, displayRect.left, translateY);
        changeListener.onTransform(item, item.getMatrix());
    }

    public final void initDimens() {
        // touchSlop holds the screen width in pixels, used as the right edge of the magnifier box;
        // activePointers is the box's 2 dp inset.
        touchSlop = getResources().getDisplayMetrics().widthPixels;
        activePointers = DisplayUtils.dpToPx(getContext(), 2f);
        graffitiLeft = DisplayUtils.dpToPx(getContext(), 20f);
        graffitiTop = DisplayUtils.dpToPx(getContext(), 20f);
        baseCenterY = getResources().getDimension(R.dimen.cb);
        baseCenter = getResources().getDimension(R.dimen.c9);
        pointerMatrix.setScale(2f, 2f);
        if (borderPaint4 == null) {
            borderPaint4 = new Paint();
            borderPaint4.setColor(Color.GREEN);
        }
    }

    // Returns the item under the last touch point, preferring the current item, then the active one.
    @Nullable
    public BaseImageDrawable findItemAt() {
        BaseImageDrawable item = currentItem;
        if (item != null && containsPoint(item, touchX, touchY)) {
            return currentItem;
        }
        if (allowActive) {
            ImageSticker active = activeItem;
            if (active != null && containsPoint(active, touchX, touchY)) {
                BaseImageDrawable candidate = activeItem;
                // A locked watermark item is skipped, so the search falls through to the list
                // scan.
                if (!candidate.locked) {
                    return candidate;
                }
            }
        }
        // Scans from index 0 and returns the first visible layer, not in state 3, that contains
        // the point.
        for (int i = 0; i < this.items.size(); i++) {
            if (items.get(i).state != 3 &&
                    !items.get(i).isHidden() &&
                    containsPoint(this.items.get(i), touchX, touchY)) {
                return this.items.get(i);
            }
        }

        return null;
    }
    public LayerTransformListener itemListener;
    public float scaleTemp;
    /**
     * focused and prePiece are used together by refreshSticker, which runs only when both are set.
     */
    public ImageSticker focused;
    public CropOverlay prePiece;
    public BaseImageDrawable maxEditItem;
    public String flipLabel;
    public LayerOperationListener layerListener;
    /**
     * Receives record calls from addSticker(sticker, flag, scale) when a layer is placed into
     * stickerItems there. That method uses it without a null check.
     */
    public StickerHistory refreshCanvas;
    /**
     * Candidates for checkControlPoints, which runs trySnap on each in turn until one snaps.
     */
    public final LinkedList<ActionPoint> handlingStickers = new LinkedList<>();
    /**
     * Separate ordered list kept by addSticker(sticker, flag, scale). In it, a new type-3 layer
     * replaces the existing one instead of adding a second.
     */
    public final List<BaseImageDrawable> stickerItems = new ArrayList<>();
    public final Paint fillPaint = new Paint();

    /**
     * When set, drawSticker draws flipLabel above the top edge of a selected LayerGroup.
     */
    public boolean showFlipLabel = false;
    /**
     * When set, drawSticker draws the loadTime label at the layer's center.
     */
    public boolean locked20 = false;

    /**
     * Passed to limitImageItem's getScale and getAngle.
     */
    public final Matrix matrix = new Matrix();

    /**
     * Paint for the square that drawSticker draws at alignPoint in its saveLayer branch.
     */
    public final Paint Paint2 = new Paint();
    /**
     * The four mapped corners of the drawn layer as x, y pairs, in the order drawSticker reads
     * them: left-top, right-top, left-bottom, right-bottom.
     */
    public final float[] boundPoints = new float[8];
    public final float[] srcPoints = new float[8];
    public PointF cachedCenter = new PointF();
    /**
     * Initialised from currentItem while that is still null. addSticker(sticker, flag, scale) sets
     * it to a new unlocked layer, removeSticker clears it, and getCurrentScale and getCurrentAngle
     * read it.
     */
    public BaseImageDrawable limitImageItem = currentItem;
    /**
     * drawSticker compares currentType with defaultType to choose the saveLayer path.
     */
    public int currentType = 0;
    public final int defaultType = LayerItem.defaultType();
    public boolean showHandles;

    public boolean drawConstant;// 贴纸边框

    /**
     * Draws the border, optional labels and handles for one layer, but not the layer's own pixels.
     * Returns at once for null or hidden layers, or while locked2 is set.
     */
    public void drawSticker(Canvas canvas, BaseImageDrawable sticker) {
        if (sticker == null || locked2 || sticker.hidden) return;

        // The corners are the layer's own bound points mapped through its matrix, so the frame
        // follows rotation and scale.
        getMappedPoints(sticker, this.boundPoints);

        final float[] point0 = this.boundPoints;

        final float rightTopX = point0[2];
        final float rightTopY = point0[3];
        final float leftTopX = point0[0];
        final float leftTopY = point0[1];
        final float leftBottomX = point0[4];
        final float leftBottomY = point0[5];
        final float rightBottomX = point0[6];
        final float rightBottomY = point0[7];

        if (border) {

            if (sticker instanceof MaskImageDrawable) {
                ((MaskImageDrawable) sticker).setListener(this::invalidate);
                if (((MaskImageDrawable) sticker).getRenderMode() == 0) {
                    borderPaint.setColor(0xFFFFFFFF);
                } else {
                    borderPaint.setColor(0xFFFFFFFF);
                }
            } else borderPaint.setColor(0xFFFFFFFF);
            // The saveLayer branch also draws the square at alignPoint in its own layer, and
            // restoreToCount drops that layer again.
            if (currentType == defaultType) {
                int t = canvas.saveLayer(0, 0, getWidth(), getHeight(), borderPaint);
                canvas.drawLine(leftTopX, leftTopY, rightTopX, rightTopY, borderPaint);
                canvas.drawLine(leftTopX, leftTopY, leftBottomX, leftBottomY, borderPaint);
                canvas.drawLine(rightTopX, rightTopY, rightBottomX, rightBottomY, borderPaint);
                canvas.drawLine(rightBottomX, rightBottomY, leftBottomX, leftBottomY, borderPaint);
                tempRect.set(0, 0, handleSize, handleSize);
                tempRect.offset(alignPoint.x - handleSize / 2, alignPoint.y - handleSize / 2);
                canvas.drawRect(tempRect, Paint2);
                canvas.restoreToCount(t);
            } else {
                canvas.drawLine(leftTopX, leftTopY, rightTopX, rightTopY, borderPaint);
                canvas.drawLine(leftTopX, leftTopY, leftBottomX, leftBottomY, borderPaint);
                canvas.drawLine(rightTopX, rightTopY, rightBottomX, rightBottomY, borderPaint);
                canvas.drawLine(rightBottomX, rightBottomY, leftBottomX, leftBottomY, borderPaint);
            }
        }
        // The label sits at the midpoint of the left-top to right-bottom diagonal. drawLabel skips
        // it when the layer is turned more than 10 degrees.
        if (locked20) {
            final float floodAnchorX = (leftTopX + rightBottomX) / 2;
            final float floodAnchorY = (leftTopY + rightBottomY) / 2;
            final float labelAngle = angleDegrees(rightBottomX, rightBottomY, leftBottomX, leftBottomY);
            drawLabel(canvas, floodAnchorX, floodAnchorY, labelAngle, loadTime);
        }
        if (editable) {
            // Angle of the bottom edge from left-bottom to right-bottom, which turns the handles.
            // It is 0 for an upright layer and 90 for one turned a quarter clockwise on screen.
            float rotation = angleDegrees(rightBottomX, rightBottomY, leftBottomX, leftBottomY);

            // Recomputed on every draw, so a change of selection, mode or flag takes effect
            // without extra calls.
            updateHandles();
            for (int i = 0; i < handles.size(); i++) {
                Builder handle = handles.get(i);
                // 控制点位置：0 左上，1 右上，2 左下，3 右下
                switch (handle.getColor()) {
                    case 0:
                        placeSticker(handle, leftTopX, leftTopY, rotation);
                        break;
                    case 1:
                        placeSticker(handle, rightTopX, rightTopY, rotation);
                        break;
                    case 2:
                        placeSticker(handle, leftBottomX, leftBottomY, rotation);
                        break;
                    case 3:
                        placeSticker(handle, rightBottomX, rightBottomY, rotation);
                        break;
                }
                // placeSticker positions each handle before it is drawn, and also stores the
                // center that hit testing uses.
                handle.drawLayer(canvas, fillPaint);
            }
            // The flip label goes above the middle of the top edge. It is drawn only for
            // LayerGroups that have handles, whose draw info type is not 1, and whose subType is
            // not 3, 6, 7 or 8.
            if (showFlipLabel) {
                if (sticker instanceof LayerGroup) {
                    if (handles.size() > 0) {
                        if (sticker.getDrawInfo().type != 1) {
                            switch (sticker.getDrawInfo().subType) {
                                case 3:
                                case 6:
                                case 7:
                                case 8:
                                    break;
                                default:
                                    final float floodAnchorX = (leftTopX + rightTopX) / 2;
                                    final float floodAnchorY = (leftTopY + rightTopY) / 2;
                                    drawLabel(canvas, floodAnchorX, floodAnchorY, rotation, flipLabel);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null layer yields all zeros. Otherwise the layer fills srcPoints, and those are mapped
     * into dst.
     */
    public void getMappedPoints(@Nullable BaseImageDrawable sticker, @NonNull float[] dst) {
        if (sticker == null) {
            Arrays.fill(dst, 0);
            return;
        }
        float[] src = this.srcPoints;
        sticker.fillBoundPoints(src);
        sticker.mapPoints(src, dst);
    }

    /**
     * Stops at the first target that snaps, so earlier entries take priority.
     */
    public final void checkControlPoints() {
        for (int i = 0; i < handlingStickers.size(); i++) {
            ActionPoint op = handlingStickers.get(i);
            if (trySnap(op)) {
                return;
            }
        }
    }

    /**
     * Re-applies the crop overlay's crop rect to the focused sticker and reports its matrix to
     * itemListener.
     */
    public final void refreshSticker() {
        if (prePiece != null && focused != null) {
            focused.refresh();
            focused.setCropArea(prePiece.getCropRect());
            if (itemListener != null) {
                BaseImageDrawable item = focused;
                itemListener.onItemChanged(item, item.getMatrix());
            }
        }
    }

    /**
     * getCurrentScale and getCurrentAngle both return 0 when there is no limit item.
     */
    public final float getCurrentScale() {
        if (limitImageItem == null) return 0;
        return limitImageItem.getScale(matrix);
    }

    public final float getCurrentAngle() {
        if (limitImageItem == null) return 0;
        return limitImageItem.getAngle(matrix);
    }

    /**
     * Places and scales a layer, then files it into stickerItems. Flag 0x20 places it at random
     * near the bottom of the sticker area. Other flags go through placeItem and a default size
     * from resources, unless scaleTem is nonzero.
     */
    public void addSticker(@NonNull BaseImageDrawable sticker, int flag, float scaleTem) {
        // 随机放置在贴纸区域内
        if ((flag & 0x20) > 0) {
            Rect area = getStickerClipRect();
            if (area.width() != 0) {
                Random random = new Random();
                // The target size is 40% to 60% of the area's longer side. For example, a 1000 x
                // 600 area with rand 50 gives 400 + 200 * 50 / 100 = 500, and 50 % 3 = 2 puts the
                // layer's center at two thirds of the width.
                int rand = random.nextInt(100);
                float target;
                if (area.height() > area.width()) {
                    target = area.height() * 0.4f + area.height() * 0.20000002f * rand / 100;
                } else {
                    target = area.width() * 0.4f + area.width() * 0.20000002f * rand / 100;
                }
                // Fits the layer's larger side to the target; y then puts the layer's bottom on
                // the area's bottom edge.
                float scale = Math.min(target / sticker.getItemWidth(), target / sticker.getItemHeight());
                float x = 0;
                switch (rand % 3) {
                    case 0:
                        x = area.left + area.width() / 3f - sticker.getItemWidth() * scale / 2f;
                        break;
                    case 1:
                        x = area.left + area.width() / 2f - sticker.getItemWidth() * scale / 2f;
                        break;
                    case 2:
                        x = area.left + area.width() * 2 / 3f - sticker.getItemWidth() * scale / 2f;
                        break;
                }
                float y = area.top + area.height() - sticker.getItemHeight() * scale;
                sticker.getMatrix().postScale(scale, scale, 0f, 0f);
                sticker.getMatrix().postTranslate(x, y);
            }
        } else {
            // placeItem applies the flag's direction bits, and the layer is then scaled about the
            // view center.
            placeItem(sticker, flag);

            float scale;
            if (sticker.type == 1) {
                scale = Math.min(getResources().getDimension(R.dimen.cj) / sticker.getItemWidth(), getResources().getDimension(R.dimen.cj) / sticker.getItemHeight());
            } else {
                scale = Math.min(getResources().getDimension(R.dimen.g3) / sticker.getItemWidth(), getResources().getDimension(R.dimen.g3) / sticker.getItemHeight());
            }
            // A scaleTem of 0 means the default fit to the resource size is used.
            if (scaleTem == 0) scaleTem = scale;

            sticker.getMatrix().postScale(scaleTem, scaleTem, getWidth() / 2f, getHeight() / 2f);
        }

        if (!sticker.isLocked()) {
            limitImageItem = sticker;
        }

        setSelectMode(1);

        int insertAt = stickerItems.size();
        int oldBgIndex = -1;
        BaseImageDrawable oldBg = null;
        for (int i = 0; i < stickerItems.size(); i++) {
            if (stickerItems.get(i).type == 3) {
                // oldBgIndex only marks that a type-3 layer was found (value 1); insertAt holds
                // that layer's position.
                oldBgIndex = 1;
                oldBg = stickerItems.get(i);
                insertAt = i;
                break;
            }
        }
        // A new type-3 layer replaces the old one at the old one's index and becomes maxEditItem;
        // the listener hears about the old layer first. Other layers go just above the existing
        // type-3 layer.
        if (sticker.type == 3) {
            if (oldBgIndex != -1) { // 之前存在底图层
                if (itemListener != null) {
                    itemListener.onItemMoved(oldBg, insertAt);
                }
                stickerItems.remove(oldBg);
                stickerItems.add(insertAt, sticker);
                refreshCanvas.record(sticker, insertAt);
            } else {
                insertItem(sticker);
            }

            this.maxEditItem = sticker;
        } else {
            if (oldBgIndex != -1) { // 之前存在底图层
                stickerItems.add(insertAt + 1, sticker);
                refreshCanvas.record(sticker, insertAt + 1);
            } else {
                insertItem(sticker);
            }
        }
        if (layerListener != null) {
            layerListener.onItemAdded(sticker);
        }
        invalidate();
    }

    /**
     * True for a type-1 layer whose draw info has subType 1. Null-safe.
     */
    public final boolean isBitmapSticker(BaseImageDrawable sticker) {
        return sticker != null
                && sticker.type == 1
                && (sticker.getDrawInfo() != null && sticker.getDrawInfo().subType == 1);
    }

    /**
     * Returns the shared cachedCenter: the midpoint of the first two pointers, or (0, 0) when
     * there are fewer than two.
     */
    @NonNull
    public PointF getMidPoint(@Nullable MotionEvent event) {
        if (event == null || event.getPointerCount() < 2) {
            cachedCenter.set(0, 0);
            return cachedCenter;
        }
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        cachedCenter.set(x, y);
        return cachedCenter;
    }

    /**
     * Removes the layer from items if present. itemListener hears its old index before the removal
     * and layerListener hears of it after. Removing the limit item clears it and resets the mode
     * to 0, but currentItem is not changed here.
     */
    public boolean removeSticker(@Nullable BaseImageDrawable sticker) {
        if (items.contains(sticker)) {

            if (itemListener != null) {
                int index = indexOf(sticker);
                itemListener.onItemMoved(sticker, index);
            }

            items.remove(sticker);
            if (layerListener != null) {
                layerListener.onItemRemoved(sticker);
            }

            if (limitImageItem == sticker) {
                limitImageItem = null;
                setSelectMode(0);
            }
            invalidate();
            return true;
        } else {
            return false;
        }
    }    // first finger
    public float minScale;
    public float lastScale;
    public final LinkedList<ActionPoint> actionPoints = new LinkedList<ActionPoint>();
    public boolean enabled = true;
    public final Paint borderPaint3 = new Paint();

    /**
     * Moves the layer to the display rect's top edge, keeping its x translation and x scale. Like
     * alignLeft, it rebuilds the matrix and drops any rotation.
     */
    @Override
    public void alignTopLeft(final BaseImageDrawable baseImageDrawable) {
        final RectF displayRect = this.getDisplayRect();
        final float matrixValue = this.getMatrixValue(baseImageDrawable.getMatrix(), 0);
        final float matrixValue2 = this.getMatrixValue(baseImageDrawable.getMatrix(), 2);
        baseImageDrawable.getMatrix().setTranslate(matrixValue2, displayRect.top);
        baseImageDrawable.getMatrix().postScale(matrixValue, matrixValue, matrixValue2, displayRect.top);
        this.changeListener.onTransformChanged(baseImageDrawable, baseImageDrawable.getMatrix());
    }

    /**
     * Puts the right edge on the display rect's right at x = right - width * scale; for example,
     * 1000 - 400 * 0.5 = 800. The y translation is kept.
     */
    @Override
    public void alignTopRight(final BaseImageDrawable baseImageDrawable) {
        final RectF displayRect = this.getDisplayRect();
        final float matrixValue = this.getMatrixValue(baseImageDrawable.getMatrix(), 0);
        final float matrixValue2 = this.getMatrixValue(baseImageDrawable.getMatrix(), 5);
        final float n = displayRect.right - baseImageDrawable.getWidth() * matrixValue;
        baseImageDrawable.getMatrix().setTranslate(n, matrixValue2);
        baseImageDrawable.getMatrix().postScale(matrixValue, matrixValue, n, matrixValue2);
        this.changeListener.onTransformChanged(baseImageDrawable, baseImageDrawable.getMatrix());
    }

    /**
     * Puts the bottom edge on the display rect's bottom at y = bottom - height * scale. The x
     * translation is kept.
     */
    @Override
    public void alignBottomLeft(final BaseImageDrawable baseImageDrawable) {
        final RectF displayRect = this.getDisplayRect();
        final float matrixValue = this.getMatrixValue(baseImageDrawable.getMatrix(), 0);
        final float matrixValue2 = this.getMatrixValue(baseImageDrawable.getMatrix(), 2);
        final float n = displayRect.bottom - baseImageDrawable.getHeight() * matrixValue;
        baseImageDrawable.getMatrix().setTranslate(matrixValue2, n);
        baseImageDrawable.getMatrix().postScale(matrixValue, matrixValue, matrixValue2, n);
        this.changeListener.onTransformChanged(baseImageDrawable, baseImageDrawable.getMatrix());
    }

    /**
     * True once at least one stroke has been applied.
     */
    @Override
    public boolean isEditing() { return currentIndex >= 0; }

    /**
     * Toggles the selected layer's visibility and reports it. Requires a selection.
     */
    @Override
    public void clearBackground() {
        this.currentItem.getState().visible = !this.currentItem.getState().visible;
        if (this.changeListener != null) this.changeListener.onItemChanged(this.currentItem, this.indexOf(this.currentItem));
        if (this.changeListener2 != null) this.changeListener2.onItemUpdated(this.currentItem);
    }

    /**
     * Records a non-null layer with callback and schedules a redraw through postInvalidate, which
     * may be called off the UI thread.
     */
    @Override
    public void invalidateHandle(final BaseImageDrawable baseImageDrawable) {
        if (baseImageDrawable != null) this.callback.record(baseImageDrawable);
        this.postInvalidate();
    }

    // Snaps the dragged center onto a guide point when it lies within the tolerance on either axis.
    public final boolean scrollWithinTolerance(final MotionEvent motionEvent, final float n, final float n2, final float y, final float y2) {
        // n and n2 are the dragged center; y and y2 are the target point. If both axes are within
        // touchSlop2, both snap (mode 3). Otherwise the y axis is tried first (mode 1, horizontal
        // guide), then the x axis (mode 2, vertical guide).
        boolean b = Math.abs(n - y) <= this.touchSlop2;
        boolean b2 = Math.abs(n2 - y2) <= this.touchSlop2;
        if (b && b2) {
            borderHelper.snapY = y2;
            borderHelper.snapX = y;
            transformMatrix.postTranslate(y - n, y2 - n2);
            // On entering a new snap mode, the finger position and savedMatrix are re-based to the
            // snapped state. Later moves are measured from there, so the layer sticks until the
            // finger moves more than touchSlop2. Example: with slop 16, center x 495 and target
            // 500, the layer gets a 5 px nudge and mode 2.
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

    /**
     * Applies the finger's movement since touchX/touchY, then tries snaps in order: the view
     * center, the display edges (for draggable layers), then other layers' action points. The
     * first snap wins; if none applies, the guides are cleared.
     */
    public final void dragSelected(final MotionEvent motionEvent) {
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
        int n = 0;
        while (n < this.actionPoints.size()) {
            final PointF point;
            if (this.scrollWithinTolerance(motionEvent, pointF.x, pointF.y, (point = this.actionPoints.get(n).getPoint()).x, point.y)) {
                return;
            }
            ++n;
        }
        this.borderHelper.reset();
    }

    /**
     * One-finger scale and rotate about center, measured against the down distance and angle that
     * onTouchDown recorded. Shrinking stops at minScale.
     */
    public void scaleAndRotate(@Nullable final BaseImageDrawable baseImageDrawable, @NonNull final MotionEvent motionEvent) {
        if (baseImageDrawable == null) {
            return;
        }
        final float distance = this.distance(this.center.x, this.center.y, motionEvent.getX(), motionEvent.getY());
        final float n = this.angleDegrees(this.center.x, this.center.y, motionEvent.getX(), motionEvent.getY());
        // minScale is 1.5 times fitScale divided by the layer's shorter side, capped at 1. For
        // example, fitScale 80 and a 400 x 300 layer give 120 / 300 = 0.4.
        this.minScale = Math.min(1.0f, this.fitScale * 3.0f / 2.0f / Math.min(baseImageDrawable.getWidth(), baseImageDrawable.getHeight()));
        final float matrixScale = this.getMatrixScale(this.savedMatrix);
        // Already at the floor and not growing, so the matrix is left as it is.
        if (distance <= this.downDistance && matrixScale <= this.minScale) {
            return;
        }
        this.transformMatrix.set(this.savedMatrix);
        float n3 = distance / this.downDistance;
        // Clamp example: saved scale 0.5, minScale 0.4 and a finger ratio of 0.6 would give 0.3,
        // so the factor becomes 0.4 / 0.5 = 0.8.
        if (matrixScale * n3 < this.minScale) {
            n3 = this.minScale / matrixScale;
        }
        this.transformMatrix.postScale(n3, n3, this.center.x, this.center.y);
        // Rotates by the change in angle since ACTION_DOWN. Both angles use the same argument
        // order, so the difference is how far the finger turned around the center.
        this.transformMatrix.postRotate(n - this.downAngle, this.center.x, this.center.y);
        // Snapping to other layers runs after scaling, so it can override the finger's scale and
        // angle.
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
     * Looks up a layer by id in this order: the background mask, the watermark item, then items
     * together with any LayerGroup's mask. Returns null when nothing matches.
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

    /**
     * Draws the crop frame only when there is no selection, the mode is 2 and the overlay is
     * active. The edge handle is added unless the view is locked, read-only or disabled.
     */
    public final void drawCropOverlay(final Canvas canvas) {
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
        // The bounds are clamped to the view and inset by half the stroke width, so the whole
        // stroke stays visible even when the image overflows the view.
        canvas.drawRect(Math.max(0.0f, bounds.left) + this.borderPaint3.getStrokeWidth() / 2.0f, Math.max(0.0f, bounds.top) + this.borderPaint3.getStrokeWidth() / 2.0f, Math.min(this.getWidth(), bounds.right) - this.borderPaint3.getStrokeWidth() / 2.0f, Math.min(this.getHeight(), bounds.bottom) - this.borderPaint3.getStrokeWidth() / 2.0f, this.borderPaint3);
        if (this.locked || this.inReadOnly || !this.enabled) {
            return;
        }
        float left;
        if ((left = (int) bounds.left) < 0.0f) {
            left = 0.0f;
        }
        float top;
        if ((top = (int) bounds.top) < 0.0f) {
            top = 0.0f;
        }
        // edgeTop is centered one handle size in from the clamped top-left corner, and
        // placeSticker records that center for hit testing.
        this.placeSticker(this.edgeTop, left + this.edgeTop.getWidth(), top + this.edgeTop.getHeight(), 0.0f);
        this.edgeTop.drawLayer(canvas, this.fillPaint);
    }
  /**
   * borderHelper.mode values for edge snapping, set by handleEdgeDrag and read by
   * drawLayerContent. Values 1 to 3 are used by point snapping.
   */
  protected static final int MODE_LEFT = 4;
  protected static final int MODE_TOP = 5;
  protected static final int MODE_RIGHT = 6;
  protected static final int MODE_BOTTOM = 7;
  protected static final int MODE_TOP_LEFT = 8;
  protected static final int MODE_BOTTOM_LEFT = 9;
  protected static final int MODE_TOP_RIGHT = 10;
  protected static final int MODE_BOTTOM_RIGHT = 11;
  /**
   * Y of the raised stroke tip, read by drawMirroredEdge.
   */
  public float posY;
    /**
     * Scratch rect for the layer's bounds under transformMatrix in handleEdgeDrag.
     */
    public final RectF mappedRect = new RectF();
  public int maxCount = 0;
  /**
   * Shader matrix of the magnifier, rebuilt on each draw.
   */
  public final Matrix mirrorMatrix = new Matrix();
  public boolean active;

  /**
   * Moves the drag point up step by step and reports to the callback once the animation ends.
   */
  public final void startAnimation() {
    animator.setDuration(300);
    // Earlier update listeners are removed first, so repeated presses do not stack callbacks on
    // the shared animator.
    animator.removeAllUpdateListeners();
    animator.addUpdateListener(animation -> {
      actionCount = (Integer) animation.getAnimatedValue();
      posY = baseY - actionCount;
      invalidate();
      // At full lift the tip and align point are updated and the host receives the strokes:
      // actionHistory while a redo tail exists, otherwise the whole actionList.
      if (actionCount == dotStateActive) {
        lastDownPoint.set((int) centerX, (int) (baseY - actionCount));
        updateAlignPoint();
        if (currentIndex < actionList.size() - 1) {
          callback.onAnimationUpdate(currentItem, null, actionHistory, lastDownPoint, alignPoint, maxCount);
        } else {
          callback.onAnimationUpdate(currentItem, null, actionList, lastDownPoint, alignPoint, maxCount);
        }
      }
    });
    animator.start();
  }

  /**
   * Tests whether a point is contained within a drawable's bounds.
   */
  public boolean containsPoint(@NonNull BaseImageDrawable drawable, float x, float y) {
    // Null-safe. The point is passed to the drawable through the shared mappedPointBuffer.
    if (drawable == null) return false;
    mappedPointBuffer[0] = x;
    mappedPointBuffer[1] = y;
    return drawable.containsPoint(mappedPointBuffer);
  }

  /**
   * Snaps the current item to the display rect edges it is close to.
   * Returns true if an edge was hit or there is no display rect.
   */
  public final boolean handleEdgeDrag(MotionEvent event) {
    // With no display rect it reports a hit, so dragSelected returns without clearing the guides.
    RectF displayRect = getDisplayRect();
    if (displayRect == null) return true;

    // The bounds are taken under transformMatrix, that is, where the drag is about to put the
    // layer rather than where it is now.
    currentItem.mapRect(transformMatrix, mappedRect);

    final float deltaX = displayRect.left - mappedRect.left;
    final boolean hitLeft = Math.abs(deltaX) <= touchSlop2;
    final float deltaRight = displayRect.right - mappedRect.right;
    final boolean hitRight = Math.abs(deltaRight) <= touchSlop2;
    final float deltaY = displayRect.top - mappedRect.top;
    final boolean hitTop = Math.abs(deltaY) <= touchSlop2;
    final float deltaBottom = displayRect.bottom - mappedRect.bottom;
    final boolean hitBottom = Math.abs(deltaBottom) <= touchSlop2;

    // Corners are checked before single edges, left before right, and top before bottom, so a
    // layer touching both the left and right edges snaps left only. Example: with slop 16, display
    // left 0 and layer left 10, deltaX is -10 and the layer moves flush to the edge.
    if (hitLeft && hitBottom) {
      borderHelper.left = displayRect.left;
      borderHelper.bottom = displayRect.bottom;
      transformMatrix.postTranslate(deltaX, deltaBottom);
      if (borderHelper.mode != MODE_BOTTOM_LEFT) {
        borderHelper.mode = MODE_BOTTOM_LEFT;
        touchX = event.getX();
        touchY = event.getY();
        savedMatrix.set(transformMatrix);
      }
    } else if (hitLeft && hitTop) {
      borderHelper.left = displayRect.left;
      borderHelper.top = displayRect.top;
      transformMatrix.postTranslate(deltaX, deltaY);
      if (borderHelper.mode != MODE_TOP_LEFT) {
        borderHelper.mode = MODE_TOP_LEFT;
        touchX = event.getX();
        touchY = event.getY();
        savedMatrix.set(transformMatrix);
      }
    } else if (hitTop && hitRight) {
      borderHelper.right = displayRect.right;
      borderHelper.top = displayRect.top;
      transformMatrix.postTranslate(deltaRight, deltaY);
      if (borderHelper.mode != MODE_TOP_RIGHT) {
        borderHelper.mode = MODE_TOP_RIGHT;
        touchX = event.getX();
        touchY = event.getY();
        savedMatrix.set(transformMatrix);
      }
    } else if (hitBottom && hitRight) {
      borderHelper.right = displayRect.right;
      borderHelper.bottom = displayRect.bottom;
      transformMatrix.postTranslate(deltaRight, deltaBottom);
      if (borderHelper.mode != MODE_BOTTOM_RIGHT) {
        borderHelper.mode = MODE_BOTTOM_RIGHT;
        touchX = event.getX();
        touchY = event.getY();
        savedMatrix.set(transformMatrix);
      }
    } else if (hitLeft) {
      borderHelper.left = displayRect.left;
      transformMatrix.postTranslate(deltaX, 0);
      if (borderHelper.mode != MODE_LEFT) {
        borderHelper.mode = MODE_LEFT;
        touchX = event.getX();
        touchY = event.getY();
        savedMatrix.set(transformMatrix);
      }
    } else if (hitRight) {
      transformMatrix.postTranslate(deltaRight, 0);
      borderHelper.right = displayRect.right;
      if (borderHelper.mode != MODE_RIGHT) {
        borderHelper.mode = MODE_RIGHT;
        touchX = event.getX();
        touchY = event.getY();
        savedMatrix.set(transformMatrix);
      }
    } else if (hitTop) {
      transformMatrix.postTranslate(0, deltaY);
      borderHelper.top = displayRect.top;
      if (borderHelper.mode != MODE_TOP) {
        borderHelper.mode = MODE_TOP;
        touchX = event.getX();
        touchY = event.getY();
        savedMatrix.set(transformMatrix);
      }
    } else if (hitBottom) {
      transformMatrix.postTranslate(0, deltaBottom);
      borderHelper.bottom = displayRect.bottom;
      if (borderHelper.mode != MODE_BOTTOM) {
        borderHelper.mode = MODE_BOTTOM;
        touchX = event.getX();
        touchY = event.getY();
        savedMatrix.set(transformMatrix);
      }
    }

    return hitLeft || hitTop || hitRight || hitBottom;
  }

  /**
   * Draws a framed box with the graffiti bitmap magnified twice around the drag point,
   * on the left or the right side. Nothing is drawn while the drag point is near a view edge.
   */
  public final void drawMirroredEdge(Canvas canvas) {
    // Returns early when the dot has no lift, when the tip is within half a pen size of a view
    // edge, or when there is no bitmap.
    if (actionCount == 0) return;
    if (centerX <= bubbleSize / 2.0) return;
    if (centerX >= getWidth() - bubbleSize / 2.0) return;
    if (posY <= bubbleSize / 2.0) return;
    if (posY >= getHeight() -
               bubbleSize / 2.0) return;
    // getGraffitiBitmap returns null in this class, so a subclass has to supply the bitmap for
    // anything to be drawn.
    Bitmap maskBitmap = getGraffitiBitmap();
    if (maskBitmap == null) return;
    // The box goes on the left unless the gesture began in the top-left quarter.
    if (!canScale) {
      // Box on the left side
      canvas.drawRect(graffitiLeft, graffitiTop, baseCenterY + graffitiLeft, baseCenter + graffitiTop, borderPaint4);
      borderShader = new BitmapShader(maskBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
      Paint mirrorPaint = new Paint();
      mirrorPaint.setShader(borderShader);
      mirrorMatrix.reset();
      // Scaling by 2 about pivot p maps x to 2x - p, and p is chosen so the tip lands at the box
      // center. Example: tip x 300, box width 200 and offset 20 give p = 600 - 100 - 20 = 480, so
      // 300 maps to 120, the center of a box from 20 to 220.
      mirrorMatrix.postScale(2f, 2f,
          centerX * 2 - baseCenterY / 2 - graffitiLeft, posY * 2 - baseCenter / 2 - graffitiTop);
      mirrorPaint.getShader().setLocalMatrix(mirrorMatrix);
      // The magnified image is inset by activePointers inside the green frame drawn first.
      canvas.drawRect(graffitiLeft + activePointers, graffitiTop + activePointers, baseCenterY - activePointers + graffitiLeft, baseCenter - activePointers + graffitiTop,
          mirrorPaint);
    } else {
      // Box on the right side
      canvas.drawRect(touchSlop - baseCenterY - graffitiLeft, graffitiTop, touchSlop - graffitiLeft, baseCenter + graffitiTop, borderPaint4);
      borderShader = new BitmapShader(maskBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
      Paint mirrorPaint = new Paint();
      mirrorPaint.setShader(borderShader);
      mirrorMatrix.reset();
      mirrorMatrix.postScale(2f, 2f,
          centerX * 2 + baseCenterY / 2 - (touchSlop - graffitiLeft), posY * 2 - baseCenter / 2 - graffitiTop);
      mirrorPaint.getShader().setLocalMatrix(mirrorMatrix);
      canvas.drawRect(touchSlop - baseCenterY - graffitiLeft + activePointers, graffitiTop + activePointers, touchSlop - graffitiLeft - activePointers, baseCenter -
          activePointers + graffitiTop, mirrorPaint);
    }
  }

  /**
   * Computes the angle in degrees of the line from the center point to the touch point.
   */
  public float angleDegrees(float touchX, float touchY, float centerX, float centerY) {
    // Direction in degrees, from -180 to 180 with y pointing down, from (centerX, centerY) to
    // (touchX, touchY); for example, from (0, 0) to (10, 10) is 45. Callers pass the center first
    // and so get the opposite direction, which cancels out when angles are subtracted.
    return (float) Math.toDegrees(Math.atan2(touchY - centerY, touchX - centerX));
  }

  /**
   * Clears the selection and removes the first item of type 3.
   */
  @Override
  public void rebuildLayers() {
    // The selection is cleared first, so currentItem does not point at the layer being removed.
    selectItem(null);
    int bottomColor;
    for (int i = 0; i < items.size(); i++) {
      bottomColor = this.items.get(i).type;
      if (bottomColor == 3) {
        BaseImageDrawable item = this.items.get(i);
        this.items.remove(item);
        if (this.changeListener != null) {
          this.changeListener.onItemRemoved(item, i);
          break;
        }
        break;
      }
    }
    invalidate();
  }

    /**
     * Stores the background bitmap in ImageCache under a newly generated key, which is kept in
     * defaultLayer.resultText. Nothing happens without a background.
     */
    @Override
    public void undo() {
        if (backgroundBitmap != null) {
            defaultLayer.resultText = String.valueOf(KeyGenerator.generate());
            //以生成的键缓存当前位图
            ImageCache.getInstance().put(defaultLayer.resultText, backgroundBitmap);

        }
    }

    /**
     * Moves the cursor back one stroke, down to -1 at most, and resends the shortened list.
     * Returns false when the cursor is already at -1.
     */
    public boolean stepBack() {
        int index = currentIndex;
        if (index >= 0) {
            currentIndex = index - 1;
            refreshOrder();
            return true;
        }
        return false;
    }

    /**
     * Empties the layer list, tells callback the work is complete, and resets the selection mode
     * to 0.
     */
    @Override
    public void redo() {
        items.clear();
        callback.onComplete();
        setSelectMode(0);
        postInvalidate();
    }

    public boolean stepForward() {
        // currentIndex must be before the last entry, so redo only works after at least one entry
        // has been stepped back from.
        if (currentIndex >= actionList.size() - 1) {
            return false;
        }
        // Example: with 3 strokes, currentIndex 1 steps to 2; at 2 the method returns false.
        currentIndex++;
        refreshOrder();
        return true;
    }

    /**
     * Copies actionList entries 0 through currentIndex into actionHistory and, when there is a
     * selection, sends them to callback as the visible strokes.
     */
    public final void refreshOrder() {
        actionHistory.clear();
        for (int p = 0; p <= currentIndex; p++) {
            actionHistory.add(actionList.get(p));
        }
        if (currentItem != null)
            callback.recordOrder(currentItem, null, actionHistory);
    }


    /**
     * Drops the selection and enters background mode, or mode 0 when read-only.
     */
    @Override
    public void saveState() {
        clearSelection2();
        invalidate();
    }

    public boolean isLocked2() {
        return locked2;
    }

    /**
     * Handles ACTION_MOVE according to touchState. Cases 1 and 2 rebuild transformMatrix from
     * savedMatrix on each event, so earlier moves do not pile up.
     */
    public void onTouch(@NonNull MotionEvent ev) {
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
                    float newSpanX = pointerDistance(ev);
                    float newAngle = getPointerDistance(ev);
                    // Same floor as in scaleAndRotate, but based on baseY. Scaling is skipped when
                    // the fingers close in while the layer is already at the floor.
                    minScale = Math.min(1, (baseY * 3f / 2f) / Math.min(currentItem.getWidth(), currentItem.getHeight()));
                    float scale = getMatrixScale(savedMatrix);
                    if (newSpanX > downSpanX || scale > minScale) {
                        transformMatrix.set(savedMatrix);
                        // The factor is the span ratio; for example, fingers moving from 200 to
                        // 300 px apart give 1.5. The rotation is the change in finger angle since
                        // ACTION_POINTER_DOWN.
                        float s = newSpanX / downSpanX;
                        if (scale * s < minScale) {
                            s = minScale / scale;
                        }
                        transformMatrix.postScale(s, s, center.x, center.y);
                        transformMatrix.postRotate(newAngle - downSpanY, center.x, center.y);

                        if (changeListener != null) {
                            changeListener.onTransformChanged(currentItem, transformMatrix);
                        }
                    }
                }
                break;
            case 3://交给当前编辑目标处理
                if (currentItem != null && pendingTarget != null)
                    pendingTarget.onTouchMove(this, ev);
                break;
        }
    }

    /**
     * Masks are handled separately. Removing the background mask drops the selection and enters
     * background mode; removing a group's mask detaches it and selects the group. Other layers are
     * removed from items, and the selection is cleared if it was that layer.
     */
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
                // Finds the item whose group id equals the mask's id, and returns true once one is
                // found even when it is not a LayerGroup.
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

    /**
     * Placement reads getWidth and getHeight, so before the first layout the add is posted to run
     * afterwards.
     */
    @Override
    public ImageEditView addSticker2(@NonNull BaseImageDrawable sticker, int index, float viewWidth) {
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

    /**
     * For a mask selection it marks the mask selected and reports its removal. The background mask
     * is reported with index -1; a group mask with its group's index, taking the last matching
     * group. Other selections are removed through removeSticker.
     */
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

    /**
     * Rotation of the selected layer under transformMatrix, or 0 when there is no selection.
     */
    public final float getBaseAngle() {
        if (currentItem == null) {
            return 0;
        }
        return currentItem.getRotation(transformMatrix);
    }

    /**
     * True while strokes beyond the cursor exist, that is, while a step forward is possible.
     */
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
        // Returns the finger angle in degrees, or 0 with fewer than two pointers.
        if (ev == null || ev.getPointerCount() < 2) {
            return 0.0f;
        }
        return angleDegrees(ev.getX(0), ev.getY(0), ev.getX(1), ev.getY(1));
    }

    /**
     * right and bottom are insets from the view's right and bottom edges, and the x range is
     * shrunk by a pixel on each side. Example: a 1080 x 1920 view with (0, 100, 0, 200) gives (1,
     * 100, 1079, 1720). It reads the view size, so it belongs after layout.
     */
    @Override
    public void setCropRect(int left, int top, int right, int bottom) {
        displayClip.left = left + 1;
        displayClip.top = top;
        displayClip.right = getWidth() - right - 1;
        displayClip.bottom = getHeight() - bottom;

        stickerClip.left = 0;
        stickerClip.top = 0;
        stickerClip.right = getWidth();
        stickerClip.bottom = getHeight();
    }

    /**
     * A null on either side counts as different.
     */
    public final boolean isSizeDifferent(Bitmap bitmap, Bitmap other) {
        return bitmap == null || other == null || bitmap.getWidth() != other.getWidth()
                || bitmap.getHeight() != other.getHeight();
    }

    //收集当前选中对象所在组以外的对象
    public final void buildActionPoints() {
        if (currentItem == null) {
            return;
        }
        actionPoints.clear();
        // The background mask is a snap target unless it is the layer being moved.
        if (bitmapSticker != null && currentItem != bitmapSticker) {
            ActionPoint point = new ActionPoint();
            point.setDrawable(bitmapSticker);
            actionPoints.add(point);
        }
        for (int i = 0; i < items.size(); i++) {
            BaseImageDrawable item = items.get(i);
            if (item != null && currentItem != null && item.getGroupId() != currentItem.getGroupId()) {
                // A masked group also gets an entry for its mask layer. Items in the selected
                // item's group are left out.
                if (item instanceof LayerGroup && ((LayerGroup) item).getMaskLayer() != null) {
                    ActionPoint maskPoint = new ActionPoint();
                    maskPoint.setDrawable(((LayerGroup) item).getMaskLayer());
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
        // Background layers go to index 0. Other layers take the index of the first bitmap
        // sticker, pushing it up, or index 0 when there is none; for example, [A, B(bitmap), C]
        // puts a new layer at 1.
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (isBitmapSticker(items.get(i))) {
                index = i;
                break;
            }
        }
        if (!item.isBackground() && index >= 0) {
            items.add(index, item);
            callback.onItemInserted(item, index);
        } else {
            items.add(0, item);
            callback.onItemInserted(item, 0);
        }
    }

    /**
     * Writes the selection's mapped center into the shared center field and returns it.
     * onTouchDown keeps that same object as the gesture pivot.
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

    /**
     * A mask resolves to the index of the item whose group id equals the mask's id. Anything else
     * uses its plain list position, and null or an absent layer gives -1.
     */
    @Override
    public int indexOf(BaseImageDrawable iData) {
        if (iData == null) {
            return -1;
        }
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
    public Paint dotPaint;
    public float baseAngle;
    public BaseImageDrawable frameSticker;
    public float anchorY;
    public float dotX;
    public float dotY;
    public int guideColor;
    public int minMoveDistance;
    public float anchorX;
    public Builder touchedOutline;
    public LayerItem pendingAction;
    /**
     * When true, tapping the selected layer asks the host to remove it, and isOnDeleteIcon can
     * report a hit.
     */
    public boolean deleteVisible = false;
    /**
     * Distance and angle from the layer center to the ACTION_DOWN point; scaleAndRotate measures
     * against them.
     */
    public float downDistance = 0.0F;
    public float downAngle = 0.0F;
    /**
     * Lift used by drawDots, which returns at once while it is 0.
     */
    public int dotState = 0;
    /**
     * Size tolerance for trySnap, equal to touchSlop2.
     */
    public final int snapThreshold;

    /**
     * Resets a selected LayerGroup and drops all stroke history and the pending action.
     */
    @Override
    public void commitEdits() {
        BaseImageDrawable item = currentItem;
        if (item != null && item instanceof LayerGroup) {
            ((LayerGroup) item).resetLayer();
            invalidate();
        }
        actionList.clear();
        actionHistory.clear();
        pendingAction = null;
    }

    /**
     * Returns the pen to its defaults: pen type 1, pen mode off, no strokes, cursor at -1.
     * isPermanent is set to bubbleBase plus half of bubblePadding.
     */
    public void resetDrawing() {
        isPermanent = LayerItem.bubbleBase+LayerItem.bubblePadding*50/100;
        penType = 1;
        eraserType = 0;
        actionList.clear();
        addingSticker = null;
        currentIndex = -1;
        actionCount = 0;
    }

    /**
     * Selects the layer unless it is hidden, inserts it just above the first type-3 item or
     * through insertItem, sets mode 1 and notifies operationListener.
     */
    @Override
    @NonNull
    public ImageEditView addSticker(@NonNull BaseImageDrawable item) {
        if (!item.isHidden()) {
            currentItem = item;
        }
        // A new sticker goes right above the first item of type 3, if there is one
        boolean found = false;
        int index = 0;
        // Example: in [A, B(type 3), C] the new layer goes to index 2. With no type-3 item the
        // index resets to 0 and insertItem picks the position.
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
            List<BaseImageDrawable> list = items;
            int insertAt = index + 1;
            list.add(insertAt, item);
            callback.recordInsert(item, insertAt);
        } else {
            insertItem(item);
        }
        setSelectMode(1);
        LayerOperationListener listener = operationListener;
        if (listener != null) {
            listener.onItemAdded(item);
        }
        invalidate();
        return this;
    }

    /**
     * Only the align and flip handles work while the view is locked.
     */
    public final boolean isAllowedWhileLocked(Builder outline) {
        if (outline == null) {
            return false;
        }
        TouchListener action = outline.getTouchListener();
        return action instanceof AlignTopLeftListener || action instanceof FlipListener;
    }

    /**
     * Snaps the dragged layer onto another layer's focus point. The centers must be within
     * touchSlop2 on both axes and the angles within 5 degrees. The layer is then moved and turned
     * to match, and if its width or height is within snapThreshold of the target's span, it is
     * scaled to match too.
     */
    public final boolean trySnap(ActionPoint gesture) {
        PointF focus = gesture.getFocus();
        PointF anchor = getCenterPoint2();
        if (!isNear(focus, anchor)) {
            return false;
        }
        float rotation = gesture.getRotation() - getBaseAngle();
        // Rotation is measured against the moved item's own; more than 5 degrees off means no snap
        // and the matrix stays unchanged.
        if (Math.abs(rotation) > 5.0F) {
            return false;
        }
        // Translation comes before rotation, and the rotation is about the focus, so the center
        // lands exactly on the focus.
        transformMatrix.postTranslate(focus.x - anchor.x, focus.y - anchor.y);
        transformMatrix.postRotate(rotation, focus.x, focus.y);
        float spanX = gesture.getSpanX();
        float spanY = gesture.getSpanY();
        float refY = currentItem.getHeight() * getMatrixScale(transformMatrix);
        float refX = currentItem.getWidth() * getMatrixScale(transformMatrix);
        boolean closeX = Math.abs(spanX - refX) <= snapThreshold;
        boolean closeY = Math.abs(spanY - refY) <= snapThreshold;
        // Width is matched first; for example, a span of 400 against 390 with threshold 16 scales
        // by 400 / 390, about 1.026. A snap on position and angle without a size match returns
        // false, so later targets are still tried.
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

    /**
     * Distance between the first two pointers, or 0 with fewer than two.
     */
    public float pointerDistance(@Nullable MotionEvent event) {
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

    /**
     * Asks transformListener to refresh without naming a layer.
     */
    public final void notifyTransform() {
        LayerTransformListener listener = transformListener;
        if (listener != null) {
            listener.onTransform();
        }
    }

    /**
     * Moves the layer by a fraction of the free space, based on the layer's unscaled size. It adds
     * to any translation already in the matrix, so callers start from a fresh matrix.
     */
    public void placeItem(@NonNull BaseImageDrawable item, int gravity) {
        float width = getWidth();
        float height = getHeight();
        // Example: in a 1080 x 1920 view, a 400 x 300 layer with gravity 2 | 8 gets y = 1620 / 4 =
        // 405 and x = 680 * 0.75 = 510.
        float freeWidth = width - item.getItemWidth();
        float freeHeight = height - item.getItemHeight();
        // Flags 2 / 0x10 pick the upper / lower quarter, 4 / 8 the left / right quarter; otherwise centered
        float y = (gravity & 2) > 0 ? freeHeight / 4.0F : (gravity & 0x10) > 0 ? freeHeight * 0.75F : freeHeight / 2.0F;
        float x = (gravity & 4) > 0 ? freeWidth / 4.0F : (gravity & 8) > 0 ? freeWidth * 0.75F : freeWidth / 2.0F;
        item.getMatrix().postTranslate(x, y);
    }

    /**
     * Draws a shadow ring and a white dot lifted dotState px above (dotX, dotY), plus a larger
     * pair at alignPoint once fully lifted.
     */
    public final void drawDots(Canvas canvas) {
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
        // The shadow radius exceeds the dot radius by bubbleMargin.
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

    /**
     * Moves a bitmap sticker down to the position of the lowest bitmap sticker by adjacent swaps,
     * recording each swap in history. The item is itself a bitmap sticker, so target can never
     * exceed its index and the loop ends.
     */
    @Override
    public void sendToBack(@NonNull BaseImageDrawable item) {
        if (!isBitmapSticker(item)) {
            return;
        }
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
            List<BaseImageDrawable> list = items;
            int below = index - 1;
            Collections.swap(list, index, below);
            history.recordSwap(index, below);
        }
        invalidate();
    }

    public final void drawVerticalGuide(Canvas canvas, float x) {
        canvas.drawLine(x, 0.0F, x, getHeight(), guidePaint);
    }

    /**
     * Uses the bounds that drawLabel last gave deleteIcon.
     */
    public final boolean isOnDeleteIcon(float x, float y) {
        if (deleteVisible) {
            Drawable drawable = deleteIcon;
            if (drawable != null && drawable.getBounds().contains((int) x, (int) y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Selects the layer if it is in items, if its parent id matches an item's id, or if it is the
     * background mask or frame layer. Otherwise, and for null, it clears the selection. Returns
     * whether a layer ended up selected.
     */
    @Override
    public boolean selectItem(BaseImageDrawable item) {
        if (item == null) {
            currentItem = null;
            setSelectMode(0);
            invalidate();
            return false;
        }
        if (item != bitmapSticker && item != frameSticker) {
            int parentId = item.getParentId();
            for (BaseImageDrawable other : items) {
                if (other == item) {
                    currentItem = item;
                    setSelectMode(1);
                    invalidate();
                    return true;
                }
                // A layer whose parent is in the list is accepted as well.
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

    /**
     * Swaps the selection with the item before it and records the swap. Nothing happens at index 0
     * or when the selection is not in items.
     */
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
        if (index <= 0) {
            return;
        }
        List<BaseImageDrawable> list = items;
        int below = index - 1;
        Collections.swap(list, index, below);
        history.recordSwap(index, below);
        invalidate();
    }

    /**
     * Ignored while locked. operationListener hears only an actual mode change.
     */
    @Override
    public void clearSelection() {
        if (locked) {
            return;
        }
        currentItem = null;
        int previousMode = selectMode;
        setSelectMode(0);
        LayerOperationListener listener = operationListener;
        if (listener != null) {
            int mode = selectMode;
            if (mode != previousMode) {
                listener.onSelectionChanged(mode, currentItem);
            }
        }
        invalidate();
    }

    /**
     * Starts a single-finger gesture. It records the down point and finds a handle, then sets
     * touchState to 3 for a handle or 1 otherwise. It also stores the pivot, distance and angle
     * for scaleAndRotate, saves the layer matrix and gathers snap targets.
     */
    public boolean onTouchDown(@NonNull MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        Builder outline = findHandleAt();
        touchedOutline = outline;
        pendingTarget = outline;
        boolean handled = false;
        // A refused handle returns before touchState or the matrices change.
        if (outline != null && locked && !isAllowedWhileLocked(outline)) {
            return false;
        }
        touchState = 1;
        downTime = SystemClock.uptimeMillis();
        PointF point = getCenterPoint();
        center = point;
        downDistance = distance(point.x, point.y, downX, downY);
        PointF centerPoint = center;
        downAngle = angleDegrees(centerPoint.x, centerPoint.y, downX, downY);
        Builder touched = touchedOutline;
        if (touched != null) {
            touchState = 3;
            touched.onTouchDown(this, event);
        } else if (currentItem != null) {
            handled = true;
        }
        BaseImageDrawable item = currentItem;
        if (item != null) {
            savedMatrix.set(item.getMatrix());
            buildActionPoints();
        }
        invalidate();
        // Returns false when neither a handle nor a layer is involved, so the event is not counted
        // as handled.
        if (touchedOutline == null && currentItem == null) {
            return handled;
        }
        return true;
    }

    public float dragOffsetX;
    public float dragOffsetY;
    public final Paint borderPaint2 = new Paint();

    public int isPermanent;
    /**
     * Passed to drawWithMode for the mask in drawContent.
     */
    public int holeDetectMode = 0;

    /**
     * Clears all stroke history and the pending stroke first, leaving currentIndex as it is. It
     * then returns false unless strokes had been applied and a LayerGroup is selected, in which
     * case it returns the result of setBaseVisible(true).
     */
    @Override
    public boolean isDirty() {
        actionHistory.clear();
        actionList.clear();
        addingSticker = null;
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

    /**
     * Euclidean distance between two points.
     */
    public float distance(float x, float y, float centerX, float centerY) {
        double distanceX = x - centerX;
        double distanceY = y - centerY;
        return (float) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
    }
    /**
     * Selects imageItem if it is set. Otherwise it stores the effects LayerGroup in imageItem and
     * makes it current without changing selectMode.
     */
    @Override
    public void closeEditor() {
        if (imageItem != null) {
            selectItem(imageItem);
        } else {
            currentItem = imageItem = getCurrentEffectsSticker();
            invalidate();
        }
    }

    @Override
    public void onTextChanged(float v, TextInfo i) {
        cropOverlay.handleText(v, i);
    }

    /**
     * Removing the background mask clears it and the selection. Removing a mask whose parent is a
     * LayerGroup (found by parent id, last match) tells changeListener, detaches the mask and
     * selects the parent.
     */
    @Override
    public void removeSticker3(BaseImageDrawable baseImageDrawable) {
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
            if (id != 0) {
                for (BaseImageDrawable i : items) {
                    if (i.getId() == id) {
                        parent = i;
                    }
                }
            }

            if (parent instanceof LayerGroup) {
                if (changeListener != null) {
                    changeListener.onMaskRemoved(baseImageDrawable, items.indexOf(parent));
                }
                ((LayerGroup) parent).removeMask(baseImageDrawable);
                currentItem = parent;
                setSelectMode(1);
                invalidate();
            }
        }
    }
    /**
     * Sets a handle's matrix so its icon, rotated about its own center, is centered on (x, y). It
     * also passes x and y to setScale and setRadius for later hit tests. The parameter shadows the
     * bitmapSticker field.
     */
    public void placeSticker(
            @NonNull Builder bitmapSticker,
            float x,
            float y,
            float rotate) {
        // fitScale is set once, from the first handle placed.
        if (fitScale == 0) fitScale = bitmapSticker.getWidth() * 2;
        bitmapSticker.setScale(x);
        bitmapSticker.setRadius(y);
        bitmapSticker.getMatrix().reset();
        bitmapSticker.getMatrix().postRotate(rotate, bitmapSticker.getWidth() / 2f, bitmapSticker.getHeight() / 2f);
        bitmapSticker.getMatrix().postTranslate(x - bitmapSticker.getWidth() / 2f, y - bitmapSticker.getHeight() / 2f);
    }

    /**
     * Selection center mapped through transformMatrix, that is, where the drag is placing it,
     * returned in the shared downPoint.
     */
    @NonNull
    public PointF getCenterPoint2() {
        BaseImageDrawable item = currentItem;

        if (item == null) {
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
    /**
     * Inserts just above the first layerType-3 item, or at 0 when there is none, and selects the
     * layer if asked.
     */
    @NonNull
    @Override
    public StickerController attachSticker(@NonNull BaseImageDrawable baseImageDrawable, boolean selectEnable) {
        addSticker(baseImageDrawable, true);
        if (selectEnable) {
            selectItem(baseImageDrawable);
        }
        return this;
    }
    /**
     * Called from the constructor, when matrixChangeListener is still null, so the overlay
     * receives that listener later through setOnMatrixChangeListener.
     */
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

    /**
     * Commits the stroke in progress. It drops the redo tail past currentIndex, appends
     * addingSticker if there is one, advances the cursor, and resets the drag offsets and lift. It
     * then sends the list to callback even if nothing was added.
     */
    public final void pushHistory() {
        if (currentIndex == -1) {
            actionList.clear();
        } else {
            // Example: with 5 strokes and currentIndex 2, indices 4 and 3 are removed; appending
            // then gives 4 strokes with currentIndex 3.
            int size = actionList.size() - 1;
            if (currentIndex < size){
                while (size > currentIndex){
                    actionList.remove(size);
                    size--;
                }
            }
        }

        if (addingSticker != null) {
            actionList.add(addingSticker);
            currentIndex++;
            addingSticker = null;
            if (changeListener2 != null) changeListener2.onHistoryChanged();
        }
        dragOffsetY = 0;
        dragOffsetX = 0;
        actionCount = 0;
        callback.record(currentItem,null,actionList);
    }

    /**
     * Draws text centered on x over deleteIcon, which extends 45 px beyond the text on each side
     * and is placed above y. Angles beyond 10 degrees either way are skipped.
     */
    public final void drawLabel(Canvas canvas, float x, float y, float angle, String text) {
        if ((angle > 10f || angle < -10f)) {
            return;
        }

        // the label sits above the given point, at least one icon height from the top
        float buttonWidth = y < deleteIcon.getIntrinsicHeight() ? deleteIcon.getIntrinsicHeight() : y;
        // Example: text 100 px wide at x 300 gives bounds from x 205 to 395; with y 500 and an
        // icon height of 60, y runs from 395 to 455.
        float textWidth = borderPaint2.measureText(text) / 2;
        float minX = x - textWidth - 45;
        float maxX = x + textWidth + 45;
        float minY = buttonWidth - 45 - deleteIcon.getIntrinsicHeight();
        float maxY = buttonWidth - 45;

        deleteIcon.setBounds((int) minX, (int) minY, (int) maxX, (int) maxY);
        deleteIcon.draw(canvas);
        borderPaint2.setTextAlign(Paint.Align.CENTER);
        // The baseline roughly centers the text vertically on the icon.
        canvas.drawText(text, x, maxY - deleteIcon.getIntrinsicHeight() / 2f + (borderPaint2.getTextSize() / 2) - 3, borderPaint2);
    }
    /**
     * True when the points are within touchSlop2 of each other on both axes.
     */
    public final boolean isNear(PointF from, PointF to) {
        return Math.abs(from.x - to.x) <= touchSlop2
                && Math.abs(from.y - to.y) <= touchSlop2;
    }
    @Override
    public StickerController setTouchEnabled(boolean editable) {
        this.editable = editable;
        return this;
    }
    /**
     * Creates the watermark item on first use; afterwards it swaps in the new bitmap and makes the
     * item unselectable. It attaches options when given, sets draw mode 4 or 5 by mirror,
     * optionally selects the item and hands it to callback. selectMode becomes 1 either way.
     */
    @NonNull
    @Override
    public ImageSticker addBitmapSticker(Bitmap bitmap, boolean mirror, boolean selectIt, StickerOptions signature, boolean selectDirectly) {
        if (activeItem == null) {
            FilterParams p = new FilterParams();
            activeItem = new ImageSticker(p, bitmap);
        } else {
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

        activeItem.drawMode = mirror ? 4 : 5;
        if (selectIt) {
            currentItem = activeItem;
        }
        setSelectMode(1);
        invalidate();
        callback.add(activeItem);
        return activeItem;
    }

    @Override
    public void release() {
        if (changeListener2 != null) changeListener2.onCanvasReset();
    }

    /**
     * Draw path for mode 2. A visible selected mask with render mode 1 draws itself using
     * holeDetectMode, and then the border and handles are drawn.
     */
    public final void drawContent(Canvas canvas) {
        if (currentItem instanceof MaskImageDrawable && !currentItem.hidden) {
            MaskImageDrawable layer = (MaskImageDrawable) currentItem;
            if (layer.getRenderMode() == 1) {
                layer.drawWithMode(canvas, holeDetectMode);
            }
        }
        drawSticker(canvas, currentItem);
    }
    public Builder primaryOutline;
    public Builder secondaryOutline;
    public long lastUpTime = 0L;
    public final List<LayerItem> historyItems = new ArrayList<>();
    public int historyIndex = -1;
    public int gestureState = 0;
    public final ValueAnimator dotAnimator = ValueAnimator.ofInt(0, dotStateActive);
    public final List<LayerItem> savedLayers = new ArrayList<>();

    /**
     * Tests for the top-left quarter. For example, in a 1080 x 1920 view (500, 900) is inside and
     * (600, 900) is not.
     */
    public final void updateTopLeftFlag(float x, float y) {
        this.canScale = x < getWidth() / 2.0 &&
                y < getHeight() / 2.0;
    }

    /**
     * With no selection, read-only mode only resets the mode to 0; otherwise the crop overlay
     * receives the event.
     */
    public boolean handleTouchEvent2(MotionEvent event) {
        if(inReadOnly){
            setSelectMode(0);
            return false;
        } else {
            return cropOverlay.dispatchTouch(event);
        }
    }

    /**
     * Enters background mode (2), or mode 0 when read-only.
     */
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
     * Scale of a rotate-and-scale matrix, taken from its first column. For scale 2 at 30 degrees,
     * MSCALE_X is 1.732 and MSKEW_Y is 1, giving 2.
     */
    public final float getMatrixScale(@NonNull Matrix matrix) {
        return (float) Math.sqrt(Math.pow(getMatrixValue(matrix, Matrix.MSCALE_X), 2) + Math.pow(getMatrixValue(matrix, Matrix.MSKEW_Y), 2));
    }
    /**
     * Classifies the lift. A short move from ACTION_DOWN becomes state 4, reported as a double tap
     * when within 300 ms of the previous lift on the layer or the delete icon. A hold longer than
     * 1000 ms, or a real drag, stays in state 1 and is reported through onItemTapped.
     */
    public void handleTouchUp(@NonNull MotionEvent event) {
        long time = SystemClock.uptimeMillis();
        if (touchState == 1
                && Math.abs(event.getX() - touchX) < touchSlop2 && Math.abs(event.getY() - touchY) < touchSlop2
                && currentItem != null) {
            touchState = 4;
            if (time - lastUpTime < 300 && changeListener2 != null && !locked && (currentItem.containsPoint(event.getX(), event.getY()) || isOnDeleteIcon(event.getX(), event.getY()))) {
                changeListener2.onItemDoubleTapped(currentItem);
            }
            if (time - downTime > 1000) {
                touchState = 1;
            }
        }
        if (touchState == 1 && currentItem != null && changeListener2 != null) {
            changeListener2.onItemTapped(currentItem);
        }
        touchState = 0;
        lastUpTime = time;
    }

    /**
     * With bringToTop, the layer goes just above the first layerType-3 item, or at 0 when there is
     * none (foundIndex + 1 = 0); otherwise it is appended. Both paths record the insert with
     * callback.
     */
    @NonNull
    public StickerView addSticker(@NonNull final BaseImageDrawable drawable, boolean bringToTop) {
        if (bringToTop) {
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
            callback.recordInsert(drawable, items.size() - 1);
        }
        return this;
    }

    /**
     * Places the align dot one padding plus half a handle in from the display rect's top-left,
     * clamped to the view. It switches to the top-right when the stroke tip is near that corner.
     */
    public final void updateAlignPoint() {
        RectF rectF = getDisplayRect();
        int alignX = rectF.left < 0 ? handlePadding + handleSize / 2 : (int) rectF.left + handlePadding + handleSize / 2;
        int alignY = rectF.top < 0 ? handlePadding + handleSize / 2 : (int) rectF.top + handlePadding + handleSize / 2;
        // Example: padding 10, handle 40, display left 0 and top 100 give (30, 130). A tip above y
        // 200 and left of x 100 moves the dot to the right.
        if (lastDownPoint.y < alignY + handleSize / 2 + 5 * handlePadding && lastDownPoint.x < alignX + handleSize / 2 + 5 * handlePadding) {
            alignX = rectF.right > getWidth() ? getWidth() - handlePadding - handleSize / 2 : (int) rectF.right - handlePadding - handleSize / 2;
        }
        alignPoint.x = alignX;
        alignPoint.y = alignY;
    }

    /**
     * On first use, builds the background mask over a BrushLayer of the background that shares its
     * cache key and image matrix. Later calls give the existing mask the new bitmap instead. The
     * mask is then centered, fitted, selected and recorded with callback.
     */
    @Override
    public MaskImageDrawable createMask(Bitmap bitmap) {
        if (bitmapSticker == null) {

            BrushLayer tile = new BrushLayer(new FilterParams(), backgroundBitmap);
            tile.filterParams.cacheKey = getBackgroundBitmapToCacheKey();
            tile.setMatrix(getImageMatrix());

            bitmapSticker = new MaskImageDrawable(tile, new FilterParams(), bitmap);
        } else {
            bitmapSticker.setSourceBitmap(bitmap);
            bitmapSticker.setNeedsRebuild(false);
        }

        // The matrix is reset, so placeItem and the fit scale start from identity.
        bitmapSticker.getMatrix().reset();
        this.placeItem(bitmapSticker, 1);

        Rect clipRect = getStickerClipRect();
        if (clipRect.width() != 0) {
            float scale = Math.min(
                    clipRect.width() * 1.0f / bitmap.getWidth(),
                    clipRect.height() * 1.0f / bitmap.getHeight());
            bitmapSticker.getMatrix().postScale(scale, scale, getWidth() / 2.0f, getHeight() / 2.0f);
        }
        currentItem = bitmapSticker;
        setSelectMode(1);
        invalidate();
        callback.recordAdd(bitmapSticker);
        return bitmapSticker;
    }

    /**
     * Draw order: the background mask (skipped when the background is transparent), the
     * LayerGroups' masks with render mode 1, the selection's border and handles, the crop frame,
     * the dot, then the magnifier on top.
     */
    public final void drawAll(Canvas canvas) {
        if (bitmapSticker != null && !getTransparentBackground() && bitmapSticker.getRenderMode() == 1 && !bitmapSticker.hidden) {
            bitmapSticker.drawWithMode(canvas, mode);
        }
        drawList.clear();
        drawList.addAll(items);
        for (BaseImageDrawable layerItem1 : drawList) {
            if (!(layerItem1 instanceof LayerGroup)) continue;
            MaskImageDrawable layer = ((LayerGroup) layerItem1).getMaskLayer();
            if (layer != null && layer.getRenderMode() == 1) {
                layer.drawWithMode(canvas, mode);
            }
        }

        drawSticker(canvas, currentItem);

        drawCropOverlay(canvas);
        drawDots(canvas);
        drawMirroredEdge(canvas);
    }

    /**
     * Runs after the field initialisers. handleSize and handlePadding come from resources,
     * touchSlop2 from the system touch slop, and the styled attributes set the border, handle and
     * paint options. initView, initDimens and loadHandles run last.
     */
    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handleSize = (int) context.getResources().getDimension(R.dimen.g4);
        handlePadding = (int) context.getResources().getDimension(R.dimen.eh);
        this.touchSlop2 = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray ta = null;
        try {
            // Attributes are read by position, and the TypedArray is recycled in finally even if a
            // read throws.
            ta = context.obtainStyledAttributes(attrs, R.styleable.LayersEditView);

            this.editable = ta.getBoolean(7, false);
            this.border = ta.getBoolean(6, false);


            //边框画笔，
            borderPaint3.setAntiAlias(true);
            borderColor = ta.getColor(1, ContextCompat.getColor(getContext(), R.color.c1));
            borderPaint3.setColor(borderColor);
            borderPaint3.setStyle(Paint.Style.STROKE);
            borderPaint3.setShadowLayer(4.0f, 0.0f, 0.0f, Color.parseColor("#20000000"));
            borderPaint3.setStrokeWidth(ta.getDimensionPixelSize(2, DisplayUtils.dpToPx(getContext(), 1.0f)));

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
            dashPaint.setPathEffect(new DashPathEffect(new float[]{5f, 5f, 5f, 5f}, 1));

        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
        // touchOffset is half a handle size, and snapThreshold reuses touchSlop2.
        this.touchOffset = handleSize / 2;
        this.snapThreshold = touchSlop2;
        initView();
        initDimens();
        loadHandles();
    }

    @Override
    public ColorFilter getColorFilter() {
        return ImageEditViewKt.colorFilterOf(this);
    }

    public Bitmap getGraffitiBitmap() {
        return null;
    }

    @Override
    public void setHandlerView(boolean show) {
    }

    @Override
    public ImageEditView setHandlingEnabled(boolean enabled) {
        return ImageEditViewKt.setEnabledChain(this, enabled);
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        ImageEditViewKt.setScaleTypeOf(this, scaleType);
    }

    @Override
    public void setTransparentBackgroundResId(int resId) {

    }

    @Override
    public void setViewVisibility(int visibility) {
        setVisibility(visibility);
    }

    @Override
    public void clearLayers() {
        ImageEditViewKt.resetState(this);
    }

    @Override
    public boolean containsPoint(int x, int y, int centerX, int centerY) {
        return ImageEditViewKt.containsArea(this, x, y, centerX, centerY);
    }

    @Override
    public void setBringToFrontCurrentSticker(BaseImageDrawable sticker) {
    }

    /**
     * Extra radius of the dot's shadow ring, 2 dp.
     */
    public int bubbleMargin = DisplayUtils.dpToPx(CameraApp.getGlobalContext(), 2.0F);

    /** Tells the host the selection may have changed (a mask went away), and redraws. */
    public final void notifyChanged() {
        if (changeListener2 != null) {
            changeListener2.onChanged(selectMode, currentItem);
        }
        invalidate();
    }

    /** Hands the strokes up to historyIndex to the host again, after a step forward. */
    public final void applyHistoryState() {
        // Sends a copy of historyItems 0 through historyIndex, so later edits to the list do not
        // reach the host; a historyIndex of -1 sends an empty list.
        if (callback != null && currentItem != null) {
            callback.recordOrder(currentItem, null, new ArrayList<>(historyItems.subList(0, historyIndex + 1)));
        }
        invalidate();
    }

    @Override
    public void addLayerToEnd(BaseImageDrawable layer) {
        addSticker(layer, false);
        invalidate();
    }

    @Override
    public ImageEditView adjustLayer(@NonNull BaseImageDrawable layer, int index, float value) {
        return addSticker2(layer, index, value);
    }

    /**
     * Replaces the overlay's zoom matrix with a scale about the view center and redraws.
     */
    @Override
    public void animateScale(float scale, ScaleAnimationListener listener) {
        cropOverlay.zoomMatrix.setScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        invalidate();
    }

    /**
     * Creates a mask, attaches it to the group, then selects the mask.
     */
    @Override
    public MaskImageDrawable applyMask(LayerGroup sticker, Bitmap bitmap) {
        MaskImageDrawable mask = sticker.createMaskLayer(bitmap);
        sticker.setMaskLayer(mask);
        currentItem = mask;
        setSelectMode(1);
        invalidate();
        return mask;
    }

    @Override
    public void attachLayer(BaseImageDrawable layer) {
        addSticker(layer, true);
        invalidate();
    }

    /**
     * Selects the layer, then moves it up one place.
     */
    @Override
    public void bringLayerForward(BaseImageDrawable layer) {
        currentItem = layer;
        moveLayerUp();
    }

    @Override
    public boolean canRedo() {
        return hasBackground();
    }

    @Override
    public boolean containsLayer(BaseImageDrawable layer) {
        return items.contains(layer);
    }

    @Override
    public void finishEditing() {
        commitEdits();
    }

    @Override
    public boolean hasSelection() {
        return currentItem != null;
    }

    @Override
    public int indexOfLayer(BaseImageDrawable layer) {
        return indexOf(layer);
    }

    @Override
    public ImageEditView insertLayer(@NonNull BaseImageDrawable layer, int index) {
        return addItem(layer, index);
    }

    @Override
    public void invalidateLayers() {
        invalidate();
    }

    @Override
    public boolean isLayerSelected(@Nullable BaseImageDrawable layer) {
        return layer != null && layer == currentItem;
    }

    @Override
    public boolean isLocked() {
        return isLocked2();
    }

    @Override
    public void lockLayers() {
        lockActiveItem();
    }

    @Override
    public void moveLayer(BaseImageDrawable layer, float dx, float dy) {
        translateItem(layer, dx, dy);
    }

    /**
     * Only a layer already in items is moved to the end, and nothing is reported to callback.
     */
    @Override
    public void moveLayerToTop(BaseImageDrawable layer) {
        if (items.remove(layer)) {
            items.add(layer);
            invalidate();
        }
    }

    @Override
    public void refresh() {
        invalidate();
    }

    /**
     * The host hears onItemRemoved for any non-null layer, whether or not removeSticker2 found it.
     */
    @Override
    public void removeLayer(BaseImageDrawable layer) {
        removeSticker2(layer);
        if (changeListener2 != null && layer != null) {
            changeListener2.onItemRemoved(layer);
        }
    }

    /**
     * Clearing the selection is skipped while locked, but the list is emptied in any case.
     */
    @Override
    public void resetView() {
        clearSelection();
        items.clear();
        invalidate();
    }

    @Override
    public void selectLayer(@NonNull BaseImageDrawable layer) {
        selectItem(layer);
    }

    @Override
    public void sendLayerToBack(BaseImageDrawable layer) {
        sendToBack(layer);
    }

    @Override
    public void setActiveLayer(BaseImageDrawable layer) {
        selectItem(layer);
    }

    @Override
    public void setEditable(boolean editable) {
        setTouchEnabled(editable);
    }

    @Override
    public ImageEditView setLayerVisible(@NonNull BaseImageDrawable layer, boolean visible) {
        layer.setVisible(visible);
        invalidate();
        return this;
    }

    @Override
    public void setSelectedLayer(BaseImageDrawable layer) {
        selectItem(layer);
    }

    /**
     * Scales and rotates about the layer's center, read before the change, then moves that center
     * by (x - cx, y - cy). For example, center (100, 100) with x, y of (300, 200) moves the layer
     * by (200, 100).
     */
    @Override
    public void transformLayer(BaseImageDrawable layer, float x, float y, float scale, float rotation) {
        PointF center = layer.getCenter();
        layer.getMatrix().postScale(scale, scale, center.x, center.y);
        layer.getMatrix().postRotate(rotation, center.x, center.y);
        layer.getMatrix().postTranslate(x - center.x, y - center.y);
        notifyTransform(layer);
        invalidate();
    }

    /**
     * Reports the layer's current matrix and redraws.
     */
    @Override
    public ImageEditView updateLayer(@NonNull BaseImageDrawable layer) {
        notifyTransform(layer);
        invalidate();
        return this;
    }
}
