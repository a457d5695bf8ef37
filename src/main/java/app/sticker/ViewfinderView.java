package app.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.ui.common.camera.model.CameraInfo;

/**
 * The rule-of-thirds grid over the camera preview, drawn in the picture's frame: the ratio's
 * height across the view's width, centred.
 */
public class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraInfo ratio;
    private int orientation;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(0x99, 0xFF, 0xFF, 0xFF));
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setDisplayOrientation(int orientation, CameraInfo ratio) {
        this.orientation = orientation;
        this.ratio = ratio;
        invalidate();
    }

    /**
     * The frame's height for the view's width; the view's height without a ratio.
     */
    public float frameHeight() {
        if (ratio == null || ratio.getWidth() == 0) {
            return getHeight();
        }
        return Math.min(getHeight(), getWidth() * ratio.getHeight() / (float) ratio.getWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = frameHeight();
        float top = (getHeight() - height) / 2f;
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(width * i / 3f, top, width * i / 3f, top + height, paint);
            canvas.drawLine(0f, top + height * i / 3f, width, top + height * i / 3f, paint);
        }
    }
}
