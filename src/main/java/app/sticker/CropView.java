/*
 * An image view with two overlays. For cropping, startCrop shows a picture, and each setCrop picks
 * an aspect ratio, dims the area outside the centred frame of that ratio, and hands the listener
 * the cropped bitmap; release clears all three. For the portrait blur, blur type 101 or 102 lets
 * touches move a centre kept inside the work rect, which is where the photo sits at the ratio set
 * by setCropRatio. The circle or band is drawn around that centre.
 */
package app.sticker;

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

import androidx.appcompat.widget.AppCompatImageView;

import app.render.callback.BitmapListener;

/**
 * Shows a bitmap with a crop frame of the chosen aspect ratio, the largest that fits, centred;
 * with no ratio chosen the frame is the whole bitmap.
 */
public class CropView extends AppCompatImageView {

    public enum AspectRatio {
        RATIO_9_16(9, 16), RATIO_4_3(4, 3), RATIO_1_1(1, 1), RATIO_3_4(3, 4), RATIO_16_9(16, 9);

        final int width;
        final int height;

        AspectRatio(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** Hears the portrait blur's area being moved. */
    public interface OnMoveListener {
        void onMove();
    }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // The portrait blur's area: type 101 a circle, 102 a band through a point at an angle.
    private OnMoveListener moveListener;
    private int blurType;
    private float cropRatio = 1f;
    /**
     * A value of -1 means no centre has been chosen, and the getters then fall back to the work
     * rect's centre. Only centerX is tested as this marker, so both coordinates fall back
     * together; setCropRatio and reset return to it.
     */
    private float centerX = -1f;
    private float centerY = -1f;
    private final Paint shadePaint = new Paint();
    private Bitmap bitmap;
    private AspectRatio cropMode;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
        shadePaint.setColor(0x99000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setCropMode(AspectRatio mode) {
        cropMode = mode;
        invalidate();
    }

    private BitmapListener cropListener;

    /** Shows the picture to crop; each ratio chosen then hands the listener that crop of it. */
    public void startCrop(BitmapListener listener, Bitmap picture) {
        cropListener = listener;
        // There is no ratio at first, so the frame covers the whole picture until setCrop picks
        // one.
        cropMode = null;
        setImageBitmap(picture);
    }

    /** Picks the ratio and hands the picture cropped to it to the crop's listener. */
    public void setCrop(AspectRatio mode) {
        setCropMode(mode);
        if (cropListener != null && bitmap != null) {
            cropListener.onBitmap(getCroppedBitmap());
        }
    }

    /** Ends the crop: the view lets go of the picture and its listener. */
    public void release() {
        cropListener = null;
        cropMode = null;
        setImageBitmap(null);
    }

    /** The part of the bitmap inside the frame, or null before a bitmap is set. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        Rect crop = cropRect();
        // cropRect keeps the frame inside the bitmap, as createBitmap requires.
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
    }

    private Rect cropRect() {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (cropMode == null) {
            return new Rect(0, 0, w, h);
        }
        // The frame tries the full width first. For a 1000 x 1000 bitmap at 16:9, ch = 1000*9/16 =
        // 562, which fits, so the frame is 1000 x 562 at top 219. At 9:16, ch would be 1777, more
        // than 1000, so the height is capped at 1000, cw = 562 and left = 219. The long product
        // keeps the multiplication from overflowing int.
        int cw = w;
        int ch = (int) ((long) w * cropMode.height / cropMode.width);
        if (ch > h) {
            ch = h;
            cw = (int) ((long) h * cropMode.width / cropMode.height);
        }
        int left = (w - cw) / 2;
        int top = (h - ch) / 2;
        return new Rect(left, top, left + cw, top + ch);
    }

    public void setOnMoveListener(OnMoveListener listener) {
        moveListener = listener;
    }

    public void setBlurType(int type) {
        blurType = type;
        invalidate();
    }

    /** Height over width of the photo the blur area lies on. */
    public void setCropRatio(float ratio) {
        cropRatio = ratio;
        centerX = -1f;
        invalidate();
    }

    public void reset() {
        blurType = 0;
        centerX = -1f;
        invalidate();
    }

    /** Where the photo shows in this view (fit to its ratio), or null before layout. */
    public Rect getWorkRect() {
        // `!(cropRatio > 0f)` also rejects NaN, because NaN compares false. A zero, negative, NaN
        // or infinite ratio gives no rect.
        if (getWidth() == 0 || getHeight() == 0 || !(cropRatio > 0f) || Float.isInfinite(cropRatio)) {
            return null;
        }
        int width = getWidth();
        // In a 1080 x 1500 view at ratio 4/3, the height of 1440 fits, so the rect is 1080 x 1440
        // at top 30. At ratio 2, a height of 2160 is too tall, so the rect becomes 750 x 1500 at
        // left 165.
        int height = (int) (width * cropRatio);
        if (height > getHeight()) {
            height = getHeight();
            width = (int) (height / cropRatio);
        }
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    public float getCenterX() {
        Rect work = getWorkRect();
        return centerX >= 0f || work == null ? centerX : work.exactCenterX();
    }

    public float getCenterY() {
        Rect work = getWorkRect();
        return centerX >= 0f || work == null ? centerY : work.exactCenterY();
    }

    public float getRadius() {
        Rect work = getWorkRect();
        // The radius is a quarter of the shorter side, so a 1080 x 1440 work rect gives 270.
        return work == null ? 0f : Math.min(work.width(), work.height()) / 4f;
    }

    public float getLineHeight() {
        // onDraw makes the band this tall: its two lines sit half of it above and below the
        // centre, and each runs two radii to either side.
        return getRadius();
    }

    public float getAngle() {
        return 0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect work = getWorkRect();
        // With another blur type, or before layout, touches go to the image view.
        if ((blurType != 101 && blurType != 102) || work == null) {
            return super.onTouchEvent(event);
        }
        // Every event, not only the down, moves the centre. The centre is clamped to the work
        // rect, so dragging past an edge pins it at the border.
        centerX = Math.max(work.left, Math.min(work.right, event.getX()));
        centerY = Math.max(work.top, Math.min(work.bottom, event.getY()));
        invalidate();
        // The listener hears only the lift, once per gesture, and not each move.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && moveListener != null) {
            moveListener.onMove();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurType == 101 || blurType == 102) {
            float x = getCenterX();
            float y = getCenterY();
            float reach = getRadius();
            if (blurType == 101) {
                canvas.drawCircle(x, y, reach, framePaint);
            } else {
                canvas.drawLine(x - 2 * reach, y - reach / 2, x + 2 * reach, y - reach / 2, framePaint);
                canvas.drawLine(x - 2 * reach, y + reach / 2, x + 2 * reach, y + reach / 2, framePaint);
            }
        }
        if (bitmap == null) {
            return;
        }
        // The image matrix places bitmap pixels in the content area; the padding is added because
        // the matrix leaves it out. This lets the shade and frame land where the bitmap actually
        // shows.
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF frame = new RectF(cropRect());
        matrix.mapRect(image);
        matrix.mapRect(frame);
        // Four strips shade the image outside the frame: above it, below it, then left and right
        // between the frame's top and bottom, so no area is shaded twice.
        canvas.drawRect(image.left, image.top, image.right, frame.top, shadePaint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }
}
