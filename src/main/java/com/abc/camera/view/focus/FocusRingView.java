/*
 * Draws a stroked circle at a tapped point and hides it by itself. startFocus stores the centre
 * and growth, shows the ring and schedules the hide, and onDraw paints only while the shown flag
 * is set; colour comes from setUIMode and stroke width from screen density.
 */
package com.abc.camera.view.focus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring drawn where the user tapped to focus; it goes after 800 ms. UI mode 1 draws it white,
 * 0 yellow.
 */
public class FocusRingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One shared hide step, so removeCallbacks can find and cancel a hide that is still pending.
     */
    private final Runnable clear = () -> setFocusing(false);
    private float x;
    private float y;
    private boolean focusing;
    private int extra;

    public FocusRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setUIMode(0);
    }

    public void setUIMode(int mode) {
        paint.setColor(mode == 1 ? Color.WHITE : Color.YELLOW);
        invalidate();
    }

    /**
     * Shows the ring centred on x, y (view pixels), grown by extra pixels.
     */
    public void startFocus(float x, float y, int extra) {
        this.x = x;
        this.y = y;
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        this.extra = extra;
        setFocusing(true);
        // Cancelling the earlier hide restarts the 800 ms for each tap; otherwise a tap just
        // before an old timeout would vanish early.
        removeCallbacks(clear);
        postDelayed(clear, 800L);
    }

    public boolean isFocusing() {
        return focusing;
    }

    private void setFocusing(boolean focusing) {
        this.focusing = focusing;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (focusing) {
            // Radius is 36 dp plus extra raw pixels: at density 2 with extra 10 that is 82 px.
            canvas.drawCircle(x, y, 36 * getResources().getDisplayMetrics().density + extra, paint);
        }
    }
}
