/*
 * Draws a horizontal slider and turns touches into values. Values map linearly onto the track
 * between radius and width minus radius, so the thumb circle stays inside the view. xOf does this
 * mapping for drawing, and onTouchEvent inverts it for input, clamps the value to the range and
 * reports each new value to the listener.
 */
package app.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The editor menu's slider: a track from its minimum to its maximum with a mark at its middle
 * value and a thumb at its value. A drag moves the thumb and tells the listener the value.
 */
public class PlaceholderView extends View {
    public interface OnValueChangeListener {
        void onValueChanged(float value);
    }

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumb = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private float min;
    private float max = 100f;
    private float mid;
    private float value;
    private OnValueChangeListener listener;

    public PlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Thumb radius of 8dp; the track stroke and the middle mark use a third of it.
        radius = 8 * getResources().getDisplayMetrics().density;
        track.setColor(Color.LTGRAY);
        track.setStrokeWidth(radius / 3);
        thumb.setColor(Color.WHITE);
    }

    public void setRange(float min, float max, float mid) {
        this.min = min;
        this.max = max;
        this.mid = mid;
        invalidate();
    }

    public void setValue(float value) {
        this.value = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public float getValue() {
        return value;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    private float xOf(float v) {
        float span = getWidth() - 2 * radius;
        // With width 216 and radius 16 the span is 184; for a range of 0 to 100, a value of 50
        // lands at 16 + 0.5 × 184 = 108. An empty or reversed range puts every value at the left
        // end.
        return radius + (max > min ? (v - min) / (max - min) : 0f) * span;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float span = getWidth() - 2 * radius;
        if (span <= 0 || max <= min) {
            return false;
        }
        // Down, move and up are all handled the same way. On the track above, x 62 gives (62 − 16)
        // / 184 = 0.25, which is value 25; a finger past either end clamps to min or max.
        float share = Math.max(0f, Math.min(1f, (event.getX() - radius) / span));
        setValue(min + share * (max - min));
        if (listener != null) {
            listener.onValueChanged(value);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(radius, y, getWidth() - radius, y, track);
        canvas.drawCircle(xOf(mid), y, radius / 3, track);
        canvas.drawCircle(xOf(value), y, radius, thumb);
    }
}
