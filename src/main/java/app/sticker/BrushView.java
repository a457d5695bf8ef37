package app.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The editor canvas's brush preview: a circle of the pen's size in the middle of the canvas. */
public class BrushView extends View {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size;

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(0x80FFFFFF);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        ring.setColor(Color.WHITE);
    }

    /** The circle's radius in pixels. */
    public void setSize(int size) {
        this.size = size;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size, fill);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size, ring);
    }
}
