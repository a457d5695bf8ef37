/*
 * Draws a sticker bitmap inset by half a mark size, with a white frame and a red delete circle in
 * edit mode, and lets a finger drag it by changing the view's translation. setBitmap resizes and
 * redraws the view, while setStickEditMode only redraws it. A tap that never became a drag goes to
 * the listener with this view's index and an action chosen from where the finger lifted.
 */
package app.edit.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker laid over the photo: drawn from its bitmap and moved with a finger. In edit mode it
 * shows a frame and a delete mark in its top left corner; a tap on the mark reports action 1
 * (delete), any other tap action 2 (edit).
 */
public class StickerView extends View {
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_EDIT = 2;

    public interface OnStickerListener {
        void onSticker(int index, int action, StickerView view);
    }

    private final int index;
    /**
     * Size of the delete mark in pixels: 16 dp, so 48 px at density 3. It also pads the view and
     * sets the drag threshold.
     */
    private final int markSize;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private boolean editMode;
    private OnStickerListener listener;
    /**
     * Last raw screen point of the finger. Raw coordinates are used because moving the view shifts
     * its local ones.
     */
    private float downX;
    private float downY;
    private boolean moved;

    public StickerView(Context context, int index) {
        super(context);
        this.index = index;
        this.markSize = Math.round(16 * context.getResources().getDisplayMetrics().density);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        requestLayout();
        invalidate();
    }

    public void setStickEditMode(boolean editMode) {
        this.editMode = editMode;
        invalidate();
    }

    public void setOnStickerListener(OnStickerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (bitmap == null) {
            setMeasuredDimension(0, 0);
        } else {
            // The mark overhangs the bitmap by half its size on each side, so a 100 x 80 bitmap
            // with a 48 px mark measures 148 x 128.
            setMeasuredDimension(bitmap.getWidth() + markSize, bitmap.getHeight() + markSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        float half = markSize / 2f;
        canvas.drawBitmap(bitmap, half, half, null);
        if (editMode) {
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setColor(Color.WHITE);
            canvas.drawRect(half, half, half + bitmap.getWidth(), half + bitmap.getHeight(), framePaint);
            framePaint.setStyle(Paint.Style.FILL);
            framePaint.setColor(Color.RED);
            // The circle is centred on the bitmap's top-left corner with a radius of half the
            // mark, so it fills the view's top-left mark-sized square.
            canvas.drawCircle(half, half, half, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Jitter is ignored until the summed distance exceeds half the mark: at density 3,
                // dx 15 and dy 12 give 27 > 24 and start a drag. After that every move applies its
                // delta and resets the start point, so the view follows the finger step by step.
                if (moved || Math.abs(dx) + Math.abs(dy) > markSize / 2f) {
                    moved = true;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    downX = event.getRawX();
                    downY = event.getRawY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved && listener != null) {
                    // Local coordinates tell whether the lift fell inside the mark-sized top-left
                    // square. Outside edit mode every tap counts as edit.
                    boolean onMark = editMode && event.getX() < markSize && event.getY() < markSize;
                    listener.onSticker(index, onMark ? ACTION_DELETE : ACTION_EDIT, this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
