package app.sticker;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.ui.image.filter.history.sticker.StickerHistory;
import app.sticker.DrawItem;
import app.ui.image.filter.mask.ImageEditView;
import app.ui.image.filter.mask.LayerTransformListener;
import app.paint.brush.BaseImageDrawable;
import app.ui.image.filter.mask.item.FilterParams;

public class StickerView extends View implements ImageEditView {
  protected static final int MODE_LEFT = 4;
  protected static final int MODE_TOP = 5;
  protected static final int MODE_RIGHT = 6;
  protected static final int MODE_BOTTOM = 7;
  protected static final int MODE_TOP_LEFT = 8;
  protected static final int MODE_BOTTOM_LEFT = 9;
  protected static final int MODE_TOP_RIGHT = 10;
  protected static final int MODE_BOTTOM_RIGHT = 11;

  public float touchX;
  public int graffitiTop;
  public LayerTransformListener changeListener;
  public float posY;
  public boolean canScale;
  public int touchSlop;
  public float baseCenterY;
  public float centerX;
  public float baseY;
  public int graffitiLeft;
  public FilterParams borderHelper;
  // Inset of the magnified image inside its frame.
  public int activePointers;
  public BitmapShader borderShader;
  public float touchY;
  public float baseCenter;
  public Paint borderPaint4;
  public StickerHistory callback;
  public int bubbleSize;
  public final RectF mappedRect = new RectF();
  public int maxCount = 0;
  public final List<BaseImageDrawable> items = new ArrayList<>();
  public final Paint borderPaint = new Paint();
  public final Matrix savedMatrix = new Matrix();
  public final Matrix transformMatrix = new Matrix();
  public final float[] mappedPointBuffer = new float[2];
  public BaseImageDrawable currentItem = findItemAt();
  public final List<DrawItem> actionList = new ArrayList<>();
  public int currentIndex = -1;
  public Point lastDownPoint = new Point();
  public Point alignPoint = new Point();
  public int actionCount = 0;
  public final int dotStateActive = DrawItem.getAnimationRange();
  public final ValueAnimator animator = ValueAnimator.ofInt(0, dotStateActive);
  public final List<DrawItem> actionHistory = new ArrayList<>();
  public final Matrix mirrorMatrix = new Matrix();
  // Distance within which an item edge snaps to the display rect edge.
  public final int touchSlop2;
  public boolean active;

  /**
   * Moves the drag point up step by step and reports to the callback once the animation ends.
   */
  public final void startAnimation() {
    animator.setDuration(300);
    animator.addUpdateListener(animation -> {
      actionCount = (Integer) animation.getAnimatedValue();
      // posY rises by the animated value and ends at baseY - dotStateActive.
      posY = baseY - actionCount;
      invalidate();
      // The callback fires only on the final animated value, using the point's position at that
      // moment.
      if (actionCount == dotStateActive) {
        lastDownPoint.set((int) centerX, (int) (baseY - actionCount));
        updateAlignPoint();
        // actionHistory is passed while currentIndex is before the last entry of actionList.
        // Otherwise actionList is passed.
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
    // This returns false for a null drawable despite the annotation.
    if (drawable == null) return false;
    // A single shared buffer is reused, so its contents hold only until the next call.
    mappedPointBuffer[0] = x;
    mappedPointBuffer[1] = y;
    return drawable.containsPoint(mappedPointBuffer);
  }

  /**
   * Snaps the current item to the display rect edges it is close to.
   * Returns true if an edge was hit or there is no display rect.
   */
  public final boolean handleEdgeDrag(MotionEvent event) {
    RectF displayRect = getDisplayRect();
    // A missing display rect counts as a hit, so callers act as if the item had been snapped.
    if (displayRect == null) return true;

    currentItem.mapRect(transformMatrix, mappedRect);

    // Each delta is the display edge minus the item edge, so translating by it puts the item edge
    // exactly on the display edge. With display left 0, item left 6 and a slop of 10, deltaX is
    // -6, the left edge is hit, and the item moves 6 to the left.
    final float deltaX = displayRect.left - mappedRect.left;
    final boolean hitLeft = Math.abs(deltaX) <= touchSlop2;
    final float deltaRight = displayRect.right - mappedRect.right;
    final boolean hitRight = Math.abs(deltaRight) <= touchSlop2;
    final float deltaY = displayRect.top - mappedRect.top;
    final boolean hitTop = Math.abs(deltaY) <= touchSlop2;
    final float deltaBottom = displayRect.bottom - mappedRect.bottom;
    final boolean hitBottom = Math.abs(deltaBottom) <= touchSlop2;

    // Corners are tested before single edges, so an item near two edges snaps on both axes.
    // Testing single edges first would snap only one axis.
    if (hitLeft && hitBottom) {
      borderHelper.left = displayRect.left;
      borderHelper.bottom = displayRect.bottom;
      transformMatrix.postTranslate(deltaX, deltaBottom);
      if (borderHelper.mode != MODE_BOTTOM_LEFT) {
        borderHelper.mode = MODE_BOTTOM_LEFT;
        touchX = event.getX();
        touchY = event.getY();
        // The touch point and savedMatrix are captured only when the snap mode changes, after the
        // snap translation. Later calls in the same mode keep this first anchor.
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

    // When no edge is within the slop, the transform and mode are left unchanged and false is
    // returned.
    return hitLeft || hitTop || hitRight || hitBottom;
  }

  /**
   * Draws a framed box with the graffiti bitmap magnified twice around the drag point,
   * on the left or the right side. Nothing is drawn while the drag point is near a view edge.
   */
  public final void drawMirroredEdge(Canvas canvas) {
    // Nothing is drawn until the animation has moved the point, or while the point is within half
    // a bubble of any view edge.
    if (actionCount == 0) return;
    if (centerX <= bubbleSize / 2.0) return;
    if (centerX >= getWidth() - bubbleSize / 2.0) return;
    if (posY <= bubbleSize / 2.0) return;
    if (posY >= getHeight() -
               bubbleSize / 2.0) return;
    Bitmap maskBitmap = getGraffitiBitmap();
    if (maskBitmap == null) return;
    if (!canScale) {
      // Box on the left side
      canvas.drawRect(graffitiLeft, graffitiTop, baseCenterY + graffitiLeft, baseCenter + graffitiTop, borderPaint4);
      borderShader = new BitmapShader(maskBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
      Paint mirrorPaint = new Paint();
      mirrorPaint.setShader(borderShader);
      mirrorMatrix.reset();
      // Scaling by 2 about a pivot maps q to 2q - pivot. The drag point therefore lands on the box
      // centre: with centerX 100, baseCenterY 200 and graffitiLeft 20, the pivot is 80 and the
      // point maps to 120.
      mirrorMatrix.postScale(2f, 2f,
          centerX * 2 - baseCenterY / 2 - graffitiLeft, posY * 2 - baseCenter / 2 - graffitiTop);
      mirrorPaint.getShader().setLocalMatrix(mirrorMatrix);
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
    // The result lies in -180..180. Screen y grows downward, so positive angles turn clockwise:
    // touch (10, 10) about (0, 0) gives 45.
    return (float) Math.toDegrees(Math.atan2(touchY - centerY, touchX - centerX));
  }

  /**
   * Clears the selection and removes the first item of type 3.
   */
  @Override
  public void rebuildLayers() {
    // The selection is cleared before anything is removed.
    select(null);
    int bottomColor;
    // At most one item is removed, because both branches break right after the removal. The
    // listener receives the index the item held before it was removed.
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

}
