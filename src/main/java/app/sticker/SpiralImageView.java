/*
 * Shows a source photo fitted into the view and composites up to two decoded layer bitmaps with
 * it; the user moves the layers with one finger and rotates and scales them with two. Setting a
 * source either uses that bitmap as the mask directly or asks MaskGenerator for a segmentation.
 * That result is turned into a red alpha mask in the background and applied on the UI thread only
 * if the source has not changed. When a mask exists, the first layer is drawn behind the masked
 * subject, and renderToBitmap repeats the same composition at source resolution by rescaling the
 * on-screen matrix. setSpiral loads the layers and resets their placement, and release recycles
 * them and clears the item.
 */
package app.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.Objects;

import bolts.Task;

import app.core.module.edit.segment.mask.MaskGenerator;
import app.core.module.edit.effect.data.model.AgeItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class SpiralImageView extends View {
    /**
     * Is 1 while dragging with one finger, 2 after a second finger goes down, and -1 after any
     * other action; onTouchEvent picks its move handling from it.
     */
    public int touchMode;
    public float startSpacing;
    public float startAngle;
    public float touchStartX;
    public float touchStartY;
    /**
     * pivotX and pivotY are the image centre in the layers' untransformed coordinates; pinch
     * rotation turns around where that point is currently mapped.
     */
    public float pivotX;
    public float pivotY;
    public Bitmap sourceBitmap;

    public Bitmap maskBitmap;
    public Bitmap firstLayerBitmap;
    public Bitmap secondLayerBitmap;
    /**
     * The on-screen rectangle the source is fitted into; it stays empty until onDraw computes it,
     * and setBitmap empties it again.
     */
    public final Rect imageBounds;
    public final Rect sourceRect;

    public final float[] pivotPoints;
    public final PointF midPoint;

    public final Paint paint;
    public final PorterDuffXfermode dstAtopMode;
    public final PorterDuffXfermode dstOverMode;

    public final Matrix imageMatrix;
    public final Matrix savedMatrix;
    /**
     * Scratch array shared by getMatrixScale and renderToBitmap, so each call overwrites what the
     * other left there.
     */
    public final float[] matrixValues;

    public AgeItem spiral;

    public SpiralImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchMode = 1;
        pivotPoints = new float[2];
        midPoint = new PointF();
        imageBounds = new Rect();
        sourceRect = new Rect();

        paint = new Paint();
        dstAtopMode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
        dstOverMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);

        imageMatrix = new Matrix();
        savedMatrix = new Matrix();
        matrixValues = new float[9];
    }

    private void setRegMask(Bitmap bitmap) {
        Bitmap baseBitmap = sourceBitmap;
        if (baseBitmap == null) {
            return;
        }
        // The mask is built off the UI thread. The result is applied on the UI thread, and only
        // while sourceBitmap is still the bitmap captured here.
        Task.callInBackground(() -> computeMask(baseBitmap, bitmap)).continueWith(task -> applyMaskResult(SpiralImageView.this, baseBitmap, task), Task.UI_THREAD_EXECUTOR);
    }

    // Turns the alpha of the segmentation result into a red mask; returns null when no pixel is clearly opaque.
    public static final Bitmap computeMask(Bitmap bitmap, Bitmap bitmap2) {
        // When bitmap2 is null, every entry stays 0, so all alpha is 0 and the method returns
        // null.
        int width = bitmap.getWidth() * bitmap.getHeight();
        int[] pixels = new int[width];
        if (bitmap2 != null) {
            bitmap2.getPixels(pixels, 0, bitmap2.getWidth(), 0, 0, bitmap2.getWidth(), bitmap2.getHeight());
        }
        int maxAlpha = 0;
        for (int i = 0; i < width; i++) {
            int alpha = Color.alpha(pixels[i]);
            // Any pixel above 200 alpha marks the mask as usable; for example, alpha 150 becomes
            // red at 150 and alpha 10 becomes fully transparent.
            if (alpha > 200) {
                maxAlpha = 1;
            }
            pixels[i] = alpha > 20 ? Color.argb(alpha, 255, 0, 0) : Color.argb(0, 255, 0, 0);
        }
        return maxAlpha != 0 ? Bitmap.createBitmap(pixels, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888) : null;
    }

    public static final Unit applyMaskResult(SpiralImageView spiralImageView, Bitmap bitmap2, Task task) {
        // Drops results for a source bitmap that setBitmap has since replaced.
        if (spiralImageView.sourceBitmap != bitmap2) {
            return Unit.INSTANCE;
        }
        Bitmap result = (Bitmap) task.getResult();
        if (result != null) {
            // A result without alpha is used as the mask as it is.
            if (!result.hasAlpha()) {
                spiralImageView.maskBitmap = result;
                spiralImageView.postInvalidate();
            } else {
                // Otherwise a new mask is built: the source is drawn, then DST_IN keeps it only
                // where the result has alpha, leaving the subject cut out of the source, and the
                // result is recycled. The shared paint keeps DST_IN, which onDraw clears with
                // reset.
                Bitmap createBitmap = Bitmap.createBitmap(result.getWidth(), result.getHeight(), Bitmap.Config.ARGB_8888);
                if (createBitmap != null) {
                    spiralImageView.paint.reset();
                    Canvas canvas = new Canvas(createBitmap);
                    canvas.drawBitmap(bitmap2, 0.0f, 0.0f, spiralImageView.paint);
                    spiralImageView.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    canvas.drawBitmap(result, 0.0f, 0.0f, spiralImageView.paint);
                    spiralImageView.maskBitmap = createBitmap;
                    result.recycle();
                    spiralImageView.postInvalidate();
                }
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap baseBitmap = sourceBitmap;
        if (baseBitmap != null) {
            // Fit the source bitmap into the view, keeping its aspect ratio.
            if (imageBounds.isEmpty()) {
                // Height-to-width ratio; for example, a 1000x500 bitmap in a 1080x1920 view gives
                // 0.5 against 1.78, so the else branch pads top and bottom by (1920 - 540) / 2 =
                // 690, giving bounds 0,690,1080,1230.
                float height = baseBitmap.getHeight() * 1.0f / baseBitmap.getWidth();
                int rootHeight = getBottom() - getTop();
                int rootWidth = getRight() - getLeft();
                if (1.0f * rootHeight / rootWidth <= height) {
                    int padding = (int) ((rootWidth - rootHeight / height) / 2);
                    imageBounds.set(padding, 0, rootWidth - padding, rootHeight);
                } else {
                    int padding = (int) ((rootHeight - rootWidth * height) / 2);
                    imageBounds.set(0, padding, rootWidth, rootHeight - padding);
                }
            }
            paint.reset();
            // White background, then an offscreen layer so the transfer modes below blend only
            // with the photo and not with the window.
            canvas.drawColor(-1);
            int saveCount = canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), null);
            canvas.drawBitmap(baseBitmap, sourceRect, imageBounds, paint);
            AgeItem spiralItem = this.spiral;
            // Layers and mask are drawn only when an item is set whose maxCount is not the literal
            // "Original".
            if (spiralItem != null && !Objects.equals(spiralItem == null ? null : spiralItem.maxCount(), "Original")) {
                if (maskBitmap != null) {
                    // DST_ATOP keeps the photo only where the mask is opaque; DST_OVER then makes
                    // the following draws go behind that subject.
                    paint.setXfermode(dstAtopMode);
                    Bitmap bitmap2 = maskBitmap;
                    canvas.drawBitmap(bitmap2, sourceRect, imageBounds, paint);
                    paint.setXfermode(dstOverMode);
                }
                canvas.save();
                // Layers are clipped to the photo rectangle and placed by imageMatrix.
                canvas.clipRect(imageBounds);
                if (firstLayerBitmap != null) {
                    Bitmap bitmap3 = firstLayerBitmap;
                    canvas.drawBitmap(bitmap3, imageMatrix, paint);
                }
                if (secondLayerBitmap != null) {
                    Bitmap bitmap4 = secondLayerBitmap;
                    // Drawn with a null paint, so the second layer is composed normally on top
                    // instead of behind.
                    canvas.drawBitmap(bitmap4, imageMatrix, null);
                }
                canvas.restore();
                if (maskBitmap != null) {
                    // With DST_OVER still set, the full photo fills whatever is left behind the
                    // subject and the layers.
                    Bitmap bitmap5 = baseBitmap;
                    canvas.drawBitmap(bitmap5, sourceRect, imageBounds, paint);
                }
            }
            canvas.restoreToCount(saveCount);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Masked action: 0 is down, 2 is move and 5 is a second pointer down; every other action
        // ends the gesture and returns false.
        int action = event.getAction() & 255;
        if (action == 0) {
            // Each gesture starts from the matrix as it is now, and each move reapplies its full
            // delta to this saved copy instead of accumulating.
            savedMatrix.set(imageMatrix);
            touchStartX = event.getX();
            touchStartY = event.getY();
            touchMode = 1;
        } else if (action != 2) {
            if (action == 5) {
                touchMode = 2;
                savedMatrix.set(imageMatrix);
                startSpacing = spacing(event);
                startAngle = angle(event);
            } else {
                touchMode = -1;
                return false;
            }
        } else {
            int mode = this.touchMode;
            if (mode != 1) {
                if (mode == 2) {
                    // Scale and rotation are relative to the spacing and angle saved when the
                    // second finger went down; for example, spacing 300 against 200 gives 1.5.
                    float matrixScale = spacing(event) / startSpacing;
                    float angle = (angle(event) - startAngle) % 360;
                    updateMidPoint(event);
                    imageMatrix.set(savedMatrix);
                    float[] fArr = pivotPoints;
                    fArr[0] = pivotX;
                    fArr[1] = pivotY;
                    // The pivot is mapped through the saved matrix so rotation turns around where
                    // that point currently sits on screen.
                    imageMatrix.mapPoints(fArr);
                    imageMatrix.postRotate(angle, pivotPoints[0], pivotPoints[1]);
                    // Reads the scale-X entry, which after rotation also carries the cosine;
                    // growing stops at 5 and shrinking at 0.2.
                    float abs = Math.abs(getMatrixScale(imageMatrix));
                    if ((matrixScale > 1.0f && abs < 5.0f) || (matrixScale < 1.0f && abs > 0.2f)) {
                        imageMatrix.postScale(matrixScale, matrixScale, midPoint.x, midPoint.y);
                    }
                    invalidate();
                }
            } else {
                imageMatrix.set(savedMatrix);
                // One-finger drag translates by the total finger movement since the down event.
                imageMatrix.postTranslate(event.getX() - touchStartX, event.getY() - touchStartY);
                invalidate();
            }
        }
        return true;
    }


    public final void show() {
        setVisibility(0);
    }


    public final Bitmap renderToBitmap() {
        // Returns null when there are no layers or no source; otherwise it repeats onDraw's
        // composition at the source's own size.
        if (firstLayerBitmap == null && secondLayerBitmap == null) {
            return null;
        }
        Bitmap baseBitmap = sourceBitmap;
        if (baseBitmap == null) {
            return null;
        }
        Bitmap createBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (createBitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(createBitmap);
        paint.reset();
        int saveCount = canvas.saveLayer(0.0f, 0.0f, (baseBitmap.getWidth() * 1.0f), (baseBitmap.getHeight() * 1.0f), null);
        canvas.drawBitmap(baseBitmap, 0.0f, 0.0f, paint);
        if (maskBitmap != null) {
            paint.setXfermode(dstAtopMode);
            Bitmap bitmap2 = maskBitmap;
            canvas.drawBitmap(bitmap2, 0.0f, 0.0f, paint);
            paint.setXfermode(dstOverMode);
        }
        canvas.save();
        // Map the on-screen matrix into the source bitmap's coordinates.
        float width = ((baseBitmap.getWidth() * 1.0f) / imageBounds.width());
        imageMatrix.getValues(matrixValues);
        float f2 = matrixValues[0] * width;
        float f3 = (matrixValues[2] - imageBounds.left) * width;
        float f4 = (matrixValues[5] - imageBounds.top) * width;
        float f5 = matrixValues[1] * width;
        float f6 = matrixValues[3] * width;
        // Scale Y copies the scaled scale X, since gestures here apply only equal X and Y factors.
        matrixValues[0] = f2;
        matrixValues[4] = f2;
        matrixValues[2] = f3;
        matrixValues[5] = f4;
        matrixValues[1] = f5;
        matrixValues[3] = f6;
        Matrix bitmapMatrix = new Matrix();
        bitmapMatrix.setValues(matrixValues);
        if (firstLayerBitmap != null) {
            Bitmap bitmap3 = firstLayerBitmap;
            canvas.drawBitmap(bitmap3, bitmapMatrix, paint);
        }
        if (secondLayerBitmap != null) {
            Bitmap bitmap4 = secondLayerBitmap;
            canvas.drawBitmap(bitmap4, bitmapMatrix, null);
        }
        canvas.restore();
        if (maskBitmap != null) {
            canvas.drawBitmap(baseBitmap, 0.0f, 0.0f, paint);
        }
        canvas.restoreToCount(saveCount);
        return createBitmap;
    }

    public final void requestMask() {
        Bitmap baseBitmap = sourceBitmap;
        if (baseBitmap == null) {
            return;
        }

        final class MaskResultCallback extends Lambda<Unit> implements Function3<Boolean, byte[], Bitmap, Unit> {


            MaskResultCallback() {
                super(3);
            }

            public final void onResult(boolean flag, byte[] bytes, Bitmap bitmap) {
                if (flag) {
                    setRegMask(bitmap);
                }
            }

            @Override
            public Unit invoke(Boolean obj, byte[] obj2, Bitmap obj3) {
                onResult(obj.booleanValue(), obj2, obj3);
                return Unit.INSTANCE;
            }
        }
        // Only the bitmap argument of the callback is used, and only when the flag is true.
        MaskGenerator.generator.generate(baseBitmap, new MaskResultCallback());
    }

    /**
     * Distance between the first two pointers, or 0 with fewer than two.
     */
    public final float spacing(MotionEvent event) {
        if (event.getPointerCount() >= 2) {
            return (float) Math.sqrt(Math.pow((event.getX() * 1.0d) - (event.getX(1) * 1.0d), 2.0d) + Math.pow((event.getY() * 1.0d) - (event.getY(1) * 1.0d), 2.0d));
        }
        return 0.0f;
    }


    public final void setBitmap(Bitmap newBitmap, boolean useAsMask) {
        // Setting the same bitmap again is ignored; otherwise both rectangles are reset so onDraw
        // refits the new size.
        if (Objects.equals(sourceBitmap, newBitmap)) {
            return;
        }
        sourceBitmap = newBitmap;
        imageBounds.setEmpty();
        sourceRect.setEmpty();
        sourceRect.set(0, 0, newBitmap.getWidth(), newBitmap.getHeight());
        // With useAsMask, the bitmap is its own mask; otherwise any old mask is dropped and a new
        // one is requested, arriving later through setRegMask.
        if (!useAsMask) {
            maskBitmap = null;
            requestMask();
        } else {
            maskBitmap = newBitmap;
        }
    }

    public final void release() {
        setVisibility(8);
        Bitmap bitmap = firstLayerBitmap;
        if (bitmap != null) {
            bitmap.recycle();
        }
        firstLayerBitmap = null;
        Bitmap bitmap2 = secondLayerBitmap;
        if (bitmap2 != null) {
            bitmap2.recycle();
        }
        secondLayerBitmap = null;
        imageMatrix.reset();
        Arrays.fill(matrixValues, 0.0f);
        // Clearing spiral lets setSpiral load the same item again after its bitmaps were recycled.
        spiral = null;
    }

    public final float getMatrixScale(Matrix matrix) {
        matrix.getValues(matrixValues);
        return matrixValues[0];
    }

    public final float angle(MotionEvent event) {
        if (event.getPointerCount() >= 2) {
            // Angle in degrees from the second pointer to the first, between -180 and 180.
            return (float) Math.toDegrees(Math.atan2((event.getY() * 1.0d) - (event.getY(1) * 1.0d), (event.getX() * 1.0d) - (event.getX(1) * 1.0d)));
        }
        return 0.0f;
    }


    public final void setSpiral(AgeItem spiral) {
        // Setting an equal item again keeps the current bitmaps and placement.
        if (Objects.equals(this.spiral, spiral)) {
            return;
        }
        this.spiral = spiral;
        this.firstLayerBitmap = BitmapFactory.decodeFile(spiral.firstLayerPath());
        this.secondLayerBitmap = BitmapFactory.decodeFile(spiral.secondLayerPath());
        imageMatrix.reset();
        Arrays.fill(matrixValues, 0.0f);
        // The first layer that decoded sets the centring; for example, a 600-pixel-wide layer in a
        // 1080-wide view is shifted right by 240, and the pivot is the image centre minus that
        // shift.
        Bitmap bitmap = firstLayerBitmap != null ? firstLayerBitmap : secondLayerBitmap != null ? secondLayerBitmap : null;
        if (bitmap != null) {
            float width = (getWidth() - bitmap.getWidth()) / 2.0f;
            float height = (getHeight() - bitmap.getHeight()) / 2.0f;
            imageMatrix.postTranslate(width, height);
            pivotX = imageBounds.centerX() - width;
            pivotY = imageBounds.centerY() - height;
        }
        // Both layers start at 80% size around the view centre.
        imageMatrix.postScale(0.8f, 0.8f, getWidth() / 2.0f, getHeight() / 2.0f);
        invalidate();
    }

    public final void updateMidPoint(MotionEvent event) {
        float x = event.getX(0);
        float x2 = event.getX(1);
        float y = event.getY(0);
        float y2 = event.getY(1);
        // Midpoint of the two fingers, used as the centre for pinch scaling.
        midPoint.set((x + x2) / 2, (y + y2) / 2);
    }
}
