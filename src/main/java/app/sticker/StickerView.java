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
import app.ui.image.filter.mask.brush.StringLookup;
import app.paint.brush.MaskImageDrawable;
import app.ui.image.filter.mask.brush.AppConfig;
import app.ui.image.filter.mask.brush.Builder;
import app.paint.brush.BaseImageDrawable;
import app.ui.image.filter.mask.brush.ResultCallback;
import app.ui.image.filter.mask.LayerItem;
import app.ui.image.filter.mask.LayerOperationListener;
import app.ui.image.filter.mask.ImageEditView;
import app.ui.image.filter.mask.LayerTransformListener;
import app.ui.image.filter.request.AbstractRequest;
import app.ui.image.filter.gesture.touch.GestureHandler;
import app.ui.image.filter.gesture.touch.StickerHistory;
import app.ui.image.filter.util.display.Units;

public class StickerView extends View implements ImageEditView {
    public float startX;
    public String layerName;
    public Builder cornerTopLeft;
    public float lastY;
    public Paint pathPaint;
    public Builder cornerBottomLeft;
    public float baseScale;
    public boolean inReadOnly;
    public Builder cornerTopRight;
    public MaskImageDrawable maskDrawable;
    public Builder edgeLeft;
    public int viewWidth;
    public int viewHeight;
    public LayerTransformListener transformListener;
    public float downX;
    public boolean canScale;
    public Builder centerLayer;
    public boolean dragging;
    public AppConfig appConfig;
    public GestureDetector gestureDetector;
    public int graffitiLeft;
    public GestureHandler gestureHandler;
    public Builder edgeBottom;
    public float downY;
    public BaseImageDrawable imageItem;
    public String stickerId;
    public float centerX;
    public Builder pendingTarget;
    public Builder bottomLayer;
    public float centerY;
    public int graffitiTop;
    public Builder backgroundOrientation;
    public Bitmap backgroundBitmap;
    public ResultCallback borderHelper;
    public int penColor;
    public LayerOperationListener operationListener;
    public BitmapShader borderShader;
    public float lastX;
    public Drawable deleteIcon;
    public float rotation;
    public float fitScale;
    public float baseY;
    public Paint maskPaint;
    public Builder edgeTop;
    public Paint textPaint;
    public StickerHistory history;
    public AbstractRequest request;
    public LayerItem addingSticker;
    public int eraserType;
    public int bubbleSize;
    public Builder alignTopLeftHandler;
    public boolean borderSelected = false;
    public int touchMode = 0;
    /**
     * 0 means nothing selected, 1 means an item is selected, and 2 is set by a tap inside the
     * border rect with no item.
     */
    public int selectMode = 0;
    public final PointF downPoint = new PointF();
    public final RectF downRect = new RectF();
    public final LinkedList<StringLookup> activeItem = new LinkedList<>();
    /**
     * This holds nine entries, one per cell of a 3x3 Matrix.
     */
    public final float[] matrixValue = new float[9];
    public int handleSize = 0;
    public int handlePadding = 0;
    public int displayClip = 0;
    /**
     * The initial capacity of four matches the four corner handles.
     */
    public final List<Builder> handles = new ArrayList<>(4);
    public boolean displayRect = true;
    public boolean lockEnabled = true;
    public boolean editable = true;
    public boolean autoSelect = true;
    public final List<BaseImageDrawable> items = new ArrayList<>();
    public final Paint borderPaint = new Paint();
    public final Paint handlePaint = new Paint();
    public final Paint guidePaint = new Paint();
    public boolean aspectLocked = false;
    public boolean movingSticker = false;
    public boolean touchLocked = false;
    public final Paint dashPaint = new Paint();
    public final Matrix savedMatrix = new Matrix();
    public final Matrix transformMatrix = new Matrix();
    public final Paint clearPaint = new Paint();
    public Rect tempRect = new Rect();
    /**
     * This holds eight values, the x and y of four corners.
     */
    public final float[] mappedPoints = new float[8];
    public final float[] tempPoints = new float[8];
    /**
     * This holds two values, the x and y of a single point.
     */
    public final float[] pointBuffer = new float[2];
    public final float[] mappedPointBuffer = new float[2];
    public PointF center = new PointF();
    public float downSpanX = 0.0F;
    public float downSpanY = 0.0F;
    public int touchState = 0;
    public BaseImageDrawable currentItem = findItemAt();
    public long startTime = 0L;
    public long lastTime = 0L;
    public final Rect displayClipRect = new Rect();
    public final List<BaseImageDrawable> drawList = new ArrayList<>();
    public FilterParams filterParams = new FilterParams();
    public RectF contentRect = new RectF();
    public final Rect stickerClip = new Rect();
    public final int borderWidth = Units.dp(CameraApp.getGlobalContext(), 2.0F);
    public int penSize = 1;
    public final List<LayerItem> actionList = new ArrayList<>();
    public int currentIndex = -1;
    public Point lastDownPoint = new Point();
    public Point alignPoint = new Point();
    public int actionCount = 0;
    public final int maxAnimatorValue = LayerItem.getDefaultSize();
    /**
     * Field initializers run in textual order, so maxAnimatorValue must stay declared above this
     * line or the animator would count from 0 to 0.
     */
    public final ValueAnimator animator = ValueAnimator.ofInt(0, maxAnimatorValue);
    public final List<LayerItem> actionHistory = new ArrayList<>();
    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // onDown only records the position. A continuing stroke then starts its first segment
            // at the down point.
            StickerView.setEndX(StickerView.this, e.getX());
            StickerView.setEndY(StickerView.this, e.getY());
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Strokes need an active touch, at most touch state 1, and a selected item to draw
            // into.
            if (StickerView.getTouchCount(StickerView.this) == 0) {
                return false;
            }
            if (StickerView.getTouchState(StickerView.this) > 1) {
                return false;
            }
            if (StickerView.getSelectedItem(StickerView.this) == null) {
                return false;
            }
            // A start point of exactly (0, 0) means no segment has been drawn yet, so the stroke
            // begins at the first event of the scroll. After that, each segment starts where the
            // previous one ended.
            if (StickerView.getStartX(StickerView.this) == 0.0F && StickerView.getStartY(StickerView.this) == 0.0F) {
                StickerView.setStartX(StickerView.this, e1.getX());
                StickerView.setStartY(StickerView.this, e1.getY());
            } else {
                StickerView view = StickerView.this;
                StickerView.setStartX(view, StickerView.getEndX(view));
                StickerView target = StickerView.this;
                StickerView.setStartY(target, StickerView.getEndY(target));
            }
            StickerView.setEndX(StickerView.this, e2.getX());
            StickerView.setEndY(StickerView.this, e2.getY());
            // The stroke is extended only when the handle radius equals the view width; otherwise
            // the scroll just redraws.
            if (StickerView.getHandleRadius(StickerView.this) == StickerView.getViewWidth(StickerView.this)) {
                if (StickerView.getPathHolder(StickerView.this) == null) {
                    StickerView.setBorderBuilder(StickerView.this,
                            new LayerItem(StickerView.getItems(StickerView.this), StickerView.getFilterParams(StickerView.this),
                            StickerView.getSelectedItem(StickerView.this).getHandles()));
                    // The path is drawn one handle radius above the finger so it stays visible.
                    // For example, with radius 30 a touch at y = 500 starts the path at y = 470.
                    StickerView.getPathHolder(StickerView.this).path
                            .moveTo(StickerView.getStartX(StickerView.this), StickerView.getStartY(StickerView.this) - StickerView.getHandleRadius(StickerView.this));
                }
                // Extend the stroke with a quadratic segment ending at the current touch point.
                StickerView.getPathHolder(StickerView.this).path
                        .quadTo((StickerView.getEndX(StickerView.this) + StickerView.getStartX(StickerView.this)) / 2.0F,
                        (StickerView.getEndY(StickerView.this) - StickerView.getHandleRadius(StickerView.this) * 2 + StickerView.getStartY(StickerView.this)) / 2.0F,
                        StickerView.getEndX(StickerView.this), StickerView.getEndY(StickerView.this) - StickerView.getHandleRadius(StickerView.this));
                // The quadratic control point above is the midpoint of the previous and current
                // touch points, raised by the radius. For example, from (100, 400) to (140, 420)
                // with radius 30, the control point is (120, 380) and the segment ends at (140,
                // 390).
                StickerView view = StickerView.this;
                // This keeps the same raised Y that the path just ended on.
                StickerView.setLastY2(view, StickerView.getEndY(view) - StickerView.getHandleRadius(StickerView.this));
                StickerView target = StickerView.this;
                StickerView.setBackgroundOffset(target, StickerView.getEndX(target), StickerView.getCropOverlay(StickerView.this));
                // The clip point is the raised end point, matching the last point of the path.
                StickerView.getStickerClip(StickerView.this)
                        .set((int) StickerView.getEndX(StickerView.this), (int) (StickerView.getEndY(StickerView.this) - StickerView.getHandleRadius(StickerView.this)));
                StickerView.updateDrawBounds(StickerView.this);
                StickerView.getBorderBuilderHelper(StickerView.this)
                        .drawItem(StickerView.getSelectedItem(StickerView.this), StickerView.getPathHolder(StickerView.this), StickerView.getBorderPaint(StickerView.this),
                        StickerView.getStickerClip(StickerView.this), StickerView.getEraserType(StickerView.this), StickerView.getPenType(StickerView.this));
            }
            // This redraws even when no segment was added. Returning false leaves the scroll
            // unconsumed by this listener.
            StickerView.this.invalidate();
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            // The same guards as onScroll apply, so a long press only starts dragging for a single
            // touch.
            if (StickerView.getTouchCount(StickerView.this) == 0) {
                return;
            }
            if (StickerView.getTouchState(StickerView.this) > 1) {
                return;
            }
            StickerView.enterDragMode(StickerView.this);
            StickerView.setDownFlag(StickerView.this);
        }

        @Override
        @SuppressLint("WrongConstant")
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A tap stops any running animation before selection changes.
            StickerView.getAnimator(StickerView.this).cancel();
            // With no edit in progress, a tap inside the pressed item only reports it as selected.
            if (!StickerView.hasActiveEdit(StickerView.this)) {
                StickerView view = StickerView.this;
                if (view.containsPoint(StickerView.getPressedItem(view), e.getX(), e.getY())) {
                    if (StickerView.getChangeListener(StickerView.this) != null) {
                        StickerView.getChangeListener(StickerView.this).onSelected(StickerView.getPressedItem(StickerView.this));
                    }
                    return true;
                }
            }
            // Mask and AppConfig items hand every tap to their layer builder.
            if (StickerView.getSelectedItem(StickerView.this) instanceof MaskImageDrawable
                    || StickerView.getSelectedItem(StickerView.this) instanceof AppConfig) {
                Builder builder = StickerView.this.getLayerBuilder();
                if (builder != null && StickerView.getSelectedItem(StickerView.this) != null) {
                    builder.onTap(StickerView.this, e);
                    return true;
                }
            }
            // Squared distances are compared, so no square root is needed. The threshold is twice
            // the stroke width, so a stroke width of 12 accepts taps within 24 px, a squared value
            // of 576.
            if (StickerView.getSelectMode(StickerView.this) == 2 && !StickerView.getPointerCount(StickerView.this) && StickerView.isLocked(StickerView.this)) {
                float dx = StickerView.getCenterLayer(StickerView.this).getScale() - StickerView.getCenterX(StickerView.this);
                float dy = StickerView.getCenterLayer(StickerView.this).getRadius() - StickerView.getBaseY(StickerView.this);
                // Tap inside the circular handle area.
                if (dx * dx + dy * dy
                        <= Math.pow(StickerView.getCenterLayer(StickerView.this).getStrokeWidth() + StickerView.getCenterLayer(StickerView.this).getStrokeWidth(), 2.0)) {
                    StickerView.getCenterLayer(StickerView.this).onTap(StickerView.this, e);
                    return true;
                }
            }
            Builder builder = StickerView.this.getLayerBuilder();
            if (builder != null && StickerView.getSelectedItem(StickerView.this) != null) {
                builder.onTap(StickerView.this, e);
                return true;
            }
            // Selection only changes when getPointerCount is false and the view is not locked. The
            // previous mode and item hash are kept so onChanged fires only when one of them
            // differs. A null item hashes as 0 on both sides.
            if (!StickerView.getPointerCount(StickerView.this) && !StickerView.this.isLocked2()) {
                int oldSelectMode = StickerView.getSelectMode(StickerView.this);
                BaseImageDrawable oldItem = StickerView.getSelectedItem(StickerView.this);
                int defaultHash = 0;
                int oldItemHash = oldItem != null ? StickerView.getSelectedItem(StickerView.this).hashCode() : 0;
                BaseImageDrawable tappedItem = StickerView.this.findItemAt();
                // Tapping empty space clears the selection when items cannot move. In mode 2 it
                // keeps the item and drops to mode 0. Otherwise it clears the item and enters mode
                // 2 only if the tap falls inside the border builder's rect.
                if (tappedItem == null) {
                    if (!StickerView.canMove(StickerView.this)) {
                        StickerView.setSelectedItem(StickerView.this, null);
                        StickerView.updateSelectMode(StickerView.this, 0);
                    } else if (StickerView.getSelectMode(StickerView.this) == 2) {
                        StickerView.updateSelectMode(StickerView.this, 0);
                    } else {
                        StickerView.setSelectedItem(StickerView.this, null);
                        if (StickerView.isLockedMode(StickerView.this)) {
                            StickerView.updateSelectMode(StickerView.this, 0);
                        } else {
                            RectF rect = StickerView.getBorderBuilder(StickerView.this).getRect();
                            float x = e.getX();
                            float y = e.getY();
                            if (rect != null && rect.contains(x, y)) {
                                StickerView.updateSelectMode(StickerView.this, 2);
                            } else {
                                StickerView.updateSelectMode(StickerView.this, 0);
                            }
                        }
                    }
                } else if (tappedItem == StickerView.getSelectedItem(StickerView.this)) {
                    if (StickerView.isDeleteMode(StickerView.this)) {
                        if (StickerView.getChangeListener(StickerView.this) != null) {
                            StickerView.getChangeListener(StickerView.this).onRemove(StickerView.getSelectedItem(StickerView.this));
                        }
                    } else if (StickerView.getCenterPoint(StickerView.this) == null) {
                        StickerView.setSelectedItem(StickerView.this, null);
                        StickerView.updateSelectMode(StickerView.this, 0);
                    }
                } else {
                    // Tapping a different item selects it in mode 1.
                    StickerView.setSelectedItem(StickerView.this, tappedItem);
                    StickerView.updateSelectMode(StickerView.this, 1);
                }
                int newSelectMode = StickerView.getSelectMode(StickerView.this);
                int newItemHash = StickerView.getSelectedItem(StickerView.this) != null ? StickerView.getSelectedItem(StickerView.this).hashCode() : defaultHash;
                if ((oldSelectMode != newSelectMode || oldItemHash != newItemHash) && StickerView.getChangeListener(StickerView.this) != null) {
                    StickerView.getChangeListener(StickerView.this).onChanged(StickerView.getSelectMode(StickerView.this), StickerView.getSelectedItem(StickerView.this));
                }
                StickerView.this.invalidate();
            }
            return true;
        }
    };
    public final Matrix displayMatrix = new Matrix();
    public final int touchSlop;
    public boolean allowActive;
    public boolean attached;
    public final int touchOffset;

    /**
     * This delegates with a default style of 0. Since touchSlop and touchOffset are final without
     * initializers, the three-argument constructor is where they get their values.
     */
    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Nothing happens when the mode is unchanged, so repeated calls do not clear the border
     * helper. Any mode other than 1 clears it.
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
}
