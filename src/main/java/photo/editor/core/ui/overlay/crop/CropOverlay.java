/*
 * Keeps the picture's transform as two matrices. baseMatrix fits the bitmap, centred, in the view
 * and is rebuilt by update; zoomMatrix holds the pinch zoom and pan on top of it. getMatrix joins
 * them, and getDisplayRect maps the bitmap's bounds through the result. A change made through
 * update, setZoomable(false) or a pinch move is reported to the MatrixChangeListener with that
 * rect. setBitmap only clears the zoom, so update has to follow it, once the view has a size, for
 * the fit to match the new bitmap.
 */
package photo.editor.core.ui.overlay.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.ui.image.filter.listener.Builder;
import app.ui.image.filter.listener.DeepLinkRouter;
import photo.editor.core.ui.common.MatrixChangeListener;
import photo.editor.core.ui.common.TextInfo;

/**
 * The picture under the layer canvas: fits the bitmap in the middle of the view, and lets two
 * fingers zoom (1x to 4x) and pan it when zooming is on. The picture's place on the view is the
 * display rect that the layers are laid out against.
 */
public class CropOverlay {
    /**
     * Upper bound of getScale; pinching also keeps it at 1 or more, so the picture never gets
     * smaller than fitted.
     */
    public static final float MAX_SCALE = 4f;
    public final View view;
    public Bitmap bitmap;
    public final Matrix baseMatrix = new Matrix();
    public final Matrix zoomMatrix = new Matrix();
    /**
     * Refilled on every getMatrix call, so a matrix returned earlier changes with the next call.
     */
    public final Matrix drawMatrix = new Matrix();
    /**
     * The same RectF is refilled and returned by each getDisplayRect call, including the one
     * passed to the listener.
     */
    public final RectF displayRect = new RectF();
    public MatrixChangeListener matrixChangeListener;
    public DeepLinkRouter scaleChangeListener;
    public Builder dragListener;
    public boolean zoomable = true;
    public boolean eraserEnabled;
    /**
     * Pinch state: a lastSpan of 0 means no gesture is under way, so the next two-finger event
     * only records span and focus.
     */
    public int pointerCount = 1;
    public float lastSpan;
    public float lastFocusX;
    public float lastFocusY;
    public TextInfo textInfo;
    public float textSize;

    public CropOverlay(View view) {
        this.view = view;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        zoomMatrix.reset();
    }

    /** Fits the bitmap again in the view's current size. */
    public void update() {
        baseMatrix.reset();
        // With no bitmap or an unmeasured view the fit stays identity; getDisplayRect then returns
        // null, or the bitmap at its own size.
        if (bitmap != null && view.getWidth() > 0 && view.getHeight() > 0) {
            RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF dst = new RectF(0, 0, view.getWidth(), view.getHeight());
            // CENTER scales by the smaller ratio and centres: a 2000x1000 bitmap in a 1000x1000
            // view is scaled by 0.5 to 1000x500 and moved down 250, giving the rect (0, 250, 1000,
            // 750).
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        notifyMatrix();
    }

    public Matrix getMatrix() {
        drawMatrix.set(baseMatrix);
        // The zoom is applied after the fit, so zoom and pan work in view pixels around the
        // on-screen pinch focus.
        drawMatrix.postConcat(zoomMatrix);
        return drawMatrix;
    }

    public RectF getDisplayRect() {
        if (bitmap == null) {
            return null;
        }
        displayRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getMatrix().mapRect(displayRect);
        return displayRect;
    }

    public RectF getBounds() {
        return getDisplayRect();
    }

    public RectF getCropRect() {
        return getDisplayRect();
    }

    public RectF getTarget() {
        return getDisplayRect();
    }

    public boolean isActive() {
        return bitmap != null;
    }

    /** The zoom on top of the fitted picture. */
    public float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // With only scale and translate applied, this is the x scale: 1 when not zoomed.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    public void setPointerCount(int pointerCount) {
        this.pointerCount = pointerCount;
    }

    public void setEraserEnabled(boolean enabled) {
        this.eraserEnabled = enabled;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        // Turning zoom off also snaps the picture back to the fit and reports the new rect.
        if (!zoomable) {
            zoomMatrix.reset();
            notifyMatrix();
        }
    }

    public void setOnMatrixChangeListener(MatrixChangeListener listener) {
        this.matrixChangeListener = listener;
    }

    public void attachRequest(MatrixChangeListener listener) {
        setOnMatrixChangeListener(listener);
    }

    public void setOnScaleChangeListener(DeepLinkRouter listener) {
        this.scaleChangeListener = listener;
    }

    public void setOnViewDragListener(Builder listener) {
        this.dragListener = listener;
    }

    /** The text being typed for a text layer, at the given size. */
    public void handleText(float size, TextInfo info) {
        this.textSize = size;
        this.textInfo = info;
        view.invalidate();
    }

    /** A touch on the picture with no layer under it: two fingers zoom and pan it. */
    public boolean dispatchTouch(MotionEvent event) {
        // Any event is consumed, one finger included, though only two or more fingers act.
        if (event.getPointerCount() >= 2) {
            onMultiTouch(event);
        }
        return true;
    }

    public void onMultiTouch(MotionEvent event) {
        if (!zoomable || event.getPointerCount() < 2) {
            return;
        }
        // The focus is the midpoint of the first two pointers and the span is their distance;
        // further fingers are ignored.
        float fx = (event.getX(0) + event.getX(1)) / 2f;
        float fy = (event.getY(0) + event.getY(1)) / 2f;
        float span = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        int action = event.getActionMasked();
        // A finger going down, or no stored span, starts the gesture by recording its values only,
        // so the ratio below never divides by a zero span.
        if (action == MotionEvent.ACTION_POINTER_DOWN || lastSpan == 0f) {
            lastSpan = span;
            lastFocusX = fx;
            lastFocusY = fy;
            return;
        }
        if (action == MotionEvent.ACTION_MOVE && span > 0f) {
            // Example: at scale 3, fingers spreading from 100 to 200 px give factor 2, clamped to
            // 4/3 so the zoom stops at 4. At scale 1.5, pinching from 200 to 50 gives 0.25,
            // clamped to 1/1.5, back to 1.
            float factor = span / lastSpan;
            float scale = getScale();
            factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
            zoomMatrix.postScale(factor, factor, fx, fy);
            // The focus's shift since the last event pans the picture, so two fingers moving
            // together drag it without zooming.
            zoomMatrix.postTranslate(fx - lastFocusX, fy - lastFocusY);
            lastSpan = span;
            lastFocusX = fx;
            lastFocusY = fy;
            notifyMatrix();
            view.invalidate();
        } else if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP) {
            // A lifted finger ends the gesture; the next two-finger move starts over from its own
            // span.
            lastSpan = 0f;
        }
    }

    private void notifyMatrix() {
        RectF rect = getDisplayRect();
        // Nothing is reported while there is no bitmap.
        if (matrixChangeListener != null && rect != null) {
            matrixChangeListener.onMatrixChanged(rect);
        }
    }
}
