package app.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.base.nav.analytics.AbstractRequest;

/**
 * The editor canvas's freestyle crop: the picture fitted in the view (zoomed by the scale) under
 * a frame whose corners the user drags anywhere on the picture in mode 1. The listener hears the
 * drag with the share of the picture the frame keeps; the cropped bitmap is the part inside it.
 */
public class FreestyleCropView extends View {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Matrix matrix = new Matrix();
    private final RectF picture = new RectF();
    private final RectF frame = new RectF();
    private Bitmap bitmap;
    private AbstractRequest.Companion listener;
    private int mode;
    private float scale = 1f;
    private int corner = -1;

    public FreestyleCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
        shadePaint.setColor(0x99000000);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        reset();
    }

    public void setTransformImageListener(AbstractRequest.Companion listener) {
        this.listener = listener;
    }

    /** 1 lets the user drag the frame's corners; 0 shows the picture only. */
    public void setFreestyleCropMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    /** Zooms the picture about the view's middle (1 fits it); the frame stays on the picture. */
    public void setScale(float scale) {
        this.scale = Math.max(1f, scale);
        update();
    }

    /** Lays the picture out again for the view's size and keeps the frame on it. */
    public void update() {
        layoutPicture();
        if (frame.isEmpty() || !frame.intersect(picture)) {
            frame.set(picture);
        }
        invalidate();
    }

    /** The frame back on the whole picture, without zoom. */
    public void reset() {
        scale = 1f;
        layoutPicture();
        frame.set(picture);
        invalidate();
    }

    public void cancel() {
        reset();
    }

    /** Done with this picture: the view forgets it and its listener. */
    public void finish() {
        bitmap = null;
        listener = null;
        mode = 0;
        corner = -1;
        frame.setEmpty();
        invalidate();
    }

    /** The part of the picture inside the frame, or null without a picture. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        layoutPicture();
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF inBitmap = new RectF(frame.isEmpty() ? picture : frame);
        inverse.mapRect(inBitmap);
        Rect crop = new Rect();
        inBitmap.round(crop);
        if (!crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
    }

    private void layoutPicture() {
        matrix.reset();
        picture.setEmpty();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        picture.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(picture);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    private float kept() {
        float area = picture.width() * picture.height();
        return area <= 0 ? 0f : frame.width() * frame.height() / area;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode != 1 || bitmap == null) {
            return false;
        }
        float x = Math.max(picture.left, Math.min(picture.right, event.getX()));
        float y = Math.max(picture.top, Math.min(picture.bottom, event.getY()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The corner nearest the finger follows it: 0 top-left, 1 top-right, 2 bottom-right,
                // 3 bottom-left.
                boolean left = Math.abs(x - frame.left) < Math.abs(x - frame.right);
                boolean top = Math.abs(y - frame.top) < Math.abs(y - frame.bottom);
                corner = top ? (left ? 0 : 1) : (left ? 3 : 2);
                if (listener != null) {
                    listener.onStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (corner < 0) {
                    return true;
                }
                float min = 48 * getResources().getDisplayMetrics().density;
                if (corner == 0 || corner == 3) {
                    frame.left = Math.min(x, frame.right - min);
                } else {
                    frame.right = Math.max(x, frame.left + min);
                }
                if (corner == 0 || corner == 1) {
                    frame.top = Math.min(y, frame.bottom - min);
                } else {
                    frame.bottom = Math.max(y, frame.top + min);
                }
                frame.intersect(picture);
                if (listener != null) {
                    listener.onProgress(kept());
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (corner >= 0 && listener != null) {
                    listener.onEnd(kept());
                }
                corner = -1;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (mode != 1) {
            return;
        }
        canvas.drawRect(picture.left, picture.top, picture.right, frame.top, shadePaint);
        canvas.drawRect(picture.left, frame.bottom, picture.right, picture.bottom, shadePaint);
        canvas.drawRect(picture.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, picture.right, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }
}
