/*
 * Lets the user paint freehand strokes over a picture that is fitted and centred in the view.
 * Touches build strokes in view coordinates, and onDraw paints the picture through the fit matrix,
 * then the strokes. getBitmap maps the strokes back through the inverted matrix onto a copy at the
 * picture's size. commit makes that copy the picture and empties the list, and changed() tells the
 * listener whether any live stroke remains.
 */
package app.ui.image.filter.lookup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor canvas's hand-write (graffiti) view: the picture fitted in the view and the strokes
 * drawn over it with a colour or a texture. The listener hears whether there is a stroke to act
 * on after each change; commit bakes the strokes into the picture.
 */
public class AdSlot extends View {
    public enum Pen {
        HAND
    }

    public enum Shape {
        HAND_WRITE
    }

    private static final float DEFAULT_SIZE = 30f;

    /**
     * Each stroke keeps the paint made when it began, so later colour, size or texture changes
     * leave strokes already drawn as they were.
     */
    private static final class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    private final StringLookup listener;
    private final List<Stroke> strokes = new ArrayList<>();
    private final Matrix fit = new Matrix();
    private final RectF picture = new RectF();
    private Bitmap bitmap;
    private Pen pen = Pen.HAND;
    private Shape shape = Shape.HAND_WRITE;
    private float paintSize = DEFAULT_SIZE;
    private int color = Color.WHITE;
    private Bitmap texture;
    private boolean drawableOutside;
    /**
     * Already in strokes while the finger is down; null between gestures.
     */
    private Stroke current;
    // Strokes kept by commit are in the picture: still a drawing for the canvas to take.
    private boolean committed;

    public AdSlot(Context context, StringLookup listener) {
        super(context);
        this.listener = listener;
    }

    public void setPen(Pen pen) {
        this.pen = pen;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    public void setPaintSize(float size) {
        paintSize = size;
    }

    public void setColor(int color) {
        this.color = color;
        // A plain colour drops the texture, because strokePaint's shader would otherwise cover the
        // colour.
        texture = null;
    }

    /** Strokes paint the texture (the picture's own pixels for a cut-out) where they pass. */
    public void setColor(Bitmap texture) {
        this.texture = texture;
    }

    public void setIsDrawableOutside(boolean outside) {
        drawableOutside = outside;
    }

    /** A new picture starts without strokes. */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        strokes.clear();
        current = null;
        committed = false;
        invalidate();
    }

    public void resetBrush() {
        pen = Pen.HAND;
        paintSize = DEFAULT_SIZE;
    }

    public void resetPaint() {
        color = Color.WHITE;
        texture = null;
    }

    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    public boolean hasDrawing() {
        // This is true after a commit even with an empty list, because the picture then holds the
        // baked-in strokes.
        return !strokes.isEmpty() || committed;
    }

    /**
     * Strokes already committed stay in the picture.
     */
    public void clear() {
        strokes.clear();
        changed();
    }

    /** Bakes the strokes into the picture; the picture keeps them, the list starts again (the
     *  buttons wait for a new stroke). */
    public void commit() {
        if (bitmap == null || strokes.isEmpty()) {
            return;
        }
        // getBitmap runs before the list is cleared, so the copy holds every live stroke.
        bitmap = getBitmap();
        committed = true;
        strokes.clear();
        changed();
    }

    /** The picture with the strokes drawn in, at the picture's own size. */
    public Bitmap getBitmap() {
        if (bitmap == null) {
            return null;
        }
        // Drawing on a mutable ARGB_8888 copy leaves the current picture untouched.
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Matrix toPicture = new Matrix();
        // The inverse fit maps view coordinates to picture pixels. A 2000x1000 picture in a
        // 1000x1000 view is scaled by 0.5 with its top at 250, so view point (500,500) lands at
        // picture (1000,500) and stroke widths double.
        fitMatrix().invert(toPicture);
        canvas.concat(toPicture);
        for (Stroke s : strokes) {
            canvas.drawPath(s.path, s.paint);
        }
        return out;
    }

    /** Leaves hand-write: drops the strokes and the picture. */
    public void close() {
        strokes.clear();
        bitmap = null;
        current = null;
        committed = false;
        changed();
    }

    private Matrix fitMatrix() {
        fit.reset();
        // With no picture or before layout, the matrix stays the identity.
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            // CENTER scales evenly so the whole picture fits, then centres it, leaving bars on the
            // two sides of the shorter axis.
            fit.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        return fit;
    }

    private Paint strokePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(paintSize);
        paint.setColor(color);
        if (texture != null) {
            BitmapShader shader = new BitmapShader(texture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // The texture is placed with the picture's current fit, so it lines up with the
            // picture shown under the stroke.
            shader.setLocalMatrix(new Matrix(fitMatrix()));
            paint.setShader(shader);
        }
        return paint;
    }

    private void changed() {
        invalidate();
        if (listener != null) {
            // Both buttons follow only the live list, so right after a commit they turn off even
            // though hasDrawing is true.
            listener.onToolChanged(!strokes.isEmpty());
            listener.onCancelChanged(!strokes.isEmpty());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // The picture's on-screen rectangle is worked out again on each event, since the view's
        // size can change between touches.
        fitMatrix().mapRect(picture, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false refuses the gesture, so a touch that starts outside the picture
                // gets no later moves or up.
                if (!drawableOutside && !picture.contains(x, y)) {
                    return false;
                }
                current = new Stroke(strokePaint());
                current.path.moveTo(x, y);
                // The stroke joins the list at touch down, so onDraw shows it while it grows.
                strokes.add(current);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    if (!drawableOutside) {
                        // Clamping pins the line to the picture's edge instead of ending it. For
                        // example, x 1200 with the picture's right edge at 1000 draws at 1000.
                        x = Math.max(picture.left, Math.min(picture.right, x));
                        y = Math.max(picture.top, Math.min(picture.bottom, y));
                    }
                    current.path.lineTo(x, y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current = null;
                    // The listener hears only when a stroke ends, not on every move.
                    changed();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // Only the picture goes through the fit matrix; the strokes are already in view
            // coordinates.
            canvas.drawBitmap(bitmap, fitMatrix(), null);
        }
        for (Stroke s : strokes) {
            canvas.drawPath(s.path, s.paint);
        }
    }
}
