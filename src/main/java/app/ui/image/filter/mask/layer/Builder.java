/*
 * Wraps a Drawable as a touchable layer that stores brush settings (stroke width, scale, color and
 * radius) and relays touch down, move and up events to an optional TouchListener. The settings are
 * plain fields with getters and setters and play no part in the shown drawing code. Touch events
 * are dropped when no listener is set.
 */
package app.ui.image.filter.mask.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.bramerel.edit.free.CameraApp;

import app.ui.image.filter.mask.AdTypes;
import app.ui.image.filter.mask.listener.TouchListener;
import app.common.base.core.device.DisplayUtils;

public class Builder extends DrawableLayer implements TouchListener {
    public TouchListener touchListener;

    /**
     * Computed once when the object is created, as 12 dp converted to pixels for the current
     * display, so the global app context must already be available at that point.
     */
    public float strokeWidth = DisplayUtils.dpToPx(CameraApp.getGlobalContext(), 12.0F);
    /**
     * Starts at 0 and is changed only through setScale; nothing here derives it from the drawable.
     */
    public float scale;
    public int color = 0;
    public float radius;

    /**
     * The color argument replaces the field's default of 0.
     */
    public Builder(Drawable drawable, int color) {
        super(drawable);
        Color.parseColor("#33000000");
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    // Touch events are only forwarded to the registered listener.
    @Override
    public void onTouchDown(AdTypes paramImageData, MotionEvent paramMotionEvent) {
        if (this.touchListener != null) {
            this.touchListener.onTouchDown(paramImageData, paramMotionEvent);
        }
    }

    @Override
    public void onTouchUp(AdTypes paramImageData, MotionEvent paramMotionEvent) {
        if (this.touchListener != null) {
            this.touchListener.onTouchUp(paramImageData, paramMotionEvent);
        }
    }

    public float getScale() {
        return scale;
    }

    public TouchListener getTouchListener() {
        return touchListener;
    }

    /**
     * Both arguments are ignored; the inherited draw runs with 0 as its second argument.
     */
    public void drawLayer(Canvas paramCanvas, Paint paramPaint) {
        super.draw(paramCanvas, 0);
    }

    @Override
    public void onTouchMove(AdTypes paramImageData, MotionEvent paramMotionEvent) {
        if (touchListener != null)
            touchListener.onTouchMove(paramImageData, paramMotionEvent);
    }

    @Override
    public int getLayerType() {
        return 3;
    }

    /**
     * Passing null detaches the listener, after which every touch callback does nothing.
     */
    public void setTouchListener(TouchListener paramLocalTouchListener) {
        this.touchListener = paramLocalTouchListener;
    }

    public void setScale(float paramFloat) {
        this.scale = paramFloat;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getRadius() {
        return radius;
    }
}
