/*
 * Paints brush strokes on a separate transparent layer the size of the photo, then shows that
 * layer over the photo scaled to fit the view. setBackgroundBitmap must come first and draw must
 * pick a pen before touches do anything. Touches are mapped from view coordinates into photo
 * pixels through the inverse of the fitting matrix, so strokes keep the photo's resolution.
 * getDrawBitmap flattens photo and strokes at full photo size.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.camerax.app.camerax.PenType;

/**
 * The brush editor's canvas: the photo fitted in the view with a layer of strokes over it. A finger
 * stamps the pen's mask along its way, tinted in the pen's colour, or erases strokes with it.
 */
public class DrawView extends View {
    /**
     * matrix maps photo pixels to view pixels and inverse maps back; fit recomputes both before
     * each draw or touch, because the view's size can change after the photo is set.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint penPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap background;
    private Bitmap strokes;
    private Canvas strokeCanvas;
    private Bitmap mask;
    private float lastX;
    private float lastY;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        background = bitmap;
        // A new photo drops all earlier strokes, since the layer is recreated blank at the new
        // photo's size.
        strokes = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        strokeCanvas = new Canvas(strokes);
        invalidate();
    }

    /** Takes the pen: its kind, the mask it stamps (its size) and its colour. */
    public void draw(PenType pen, Bitmap mask, int color) {
        this.mask = mask;
        if (pen == PenType.PEN_ERASER) {
            penPaint.setColorFilter(null);
            // DST_OUT removes stroke pixels where the mask is opaque, so the eraser only clears
            // the stroke layer and never touches the photo beneath it.
            penPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        } else {
            penPaint.setXfermode(null);
            // SRC_IN keeps the mask's alpha but replaces its colour, so the mask's shape is
            // painted in the pen colour.
            penPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
    }

    /** The photo with the strokes over it, in the photo's size. */
    public Bitmap getDrawBitmap() {
        // Needs a background; it is drawn first and the stroke layer on top, both at 0,0 because
        // they share one size.
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, 0f, 0f, null);
        canvas.drawBitmap(strokes, 0f, 0f, null);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background == null) {
            return;
        }
        fit();
        canvas.drawBitmap(background, matrix, null);
        canvas.drawBitmap(strokes, matrix, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (background == null || mask == null) {
            // Returning false before a photo and a pen exist leaves the touch to other views.
            return false;
        }
        fit();
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stamp(point[0], point[1]);
        } else if (action == MotionEvent.ACTION_MOVE) {
            // The stamp spacing is a quarter of the mask's width in photo pixels, at least 1; for
            // example, an 80 px mask on a photo shown at half size maps to 160 photo px, so a
            // stamp falls every 40 px.
            float step = Math.max(1f, inverse.mapRadius(mask.getWidth()) / 4f);
            float dx = point[0] - lastX;
            float dy = point[1] - lastY;
            // The count is floored, so a move shorter than one step stamps nothing and leaves
            // lastX/lastY in place; the distance then adds up until a later move covers a whole
            // step.
            int count = (int) (Math.hypot(dx, dy) / step);
            float fromX = lastX;
            float fromY = lastY;
            for (int i = 1; i <= count; i++) {
                // i starts at 1, so the previous point is not stamped twice, and the last stamp
                // lands exactly on the finger and becomes the new starting point.
                stamp(fromX + dx * i / count, fromY + dy * i / count);
            }
        }
        invalidate();
        return true;
    }

    private void stamp(float x, float y) {
        // The mask's size is taken in screen pixels and mapped into photo units, so the brush
        // looks the same size on screen however much the photo is scaled.
        float halfWidth = inverse.mapRadius(mask.getWidth()) / 2f;
        float halfHeight = inverse.mapRadius(mask.getHeight()) / 2f;
        strokeCanvas.drawBitmap(mask, null, new RectF(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight), penPaint);
        lastX = x;
        lastY = y;
    }

    private void fit() {
        // CENTER keeps the photo's aspect ratio and centres it, so there may be empty bands on two
        // sides; inverse is derived right after so it always matches.
        matrix.setRectToRect(new RectF(0, 0, background.getWidth(), background.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.invert(inverse);
    }
}
