/*
 * Mutable holder for shadow settings that callers set and read back. Its fields are public, so
 * they can be written directly or through the setters, and no setter checks or clamps its value.
 * The constructor fills in pixel defaults. Only getEffectiveBlurRadius derives a value rather than
 * returning a field.
 */
package ui.shadow.style;

import android.graphics.Color;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Holds the settings of a shadow: offsets, radii, colors and mode.
 */

public final class ShadowStyle {

    public int color;
    public float shadowRadius;
    public float blurRadius;
    public float spread;
    public float offsetX;
    public float offsetY;
    public int strokeWidth;
    public int paddingLeft;

    public boolean enabled;   // 启用阴影

    public int startColor;
    public int endColor;
    /**
     * alpha, color, blurRadius, spread, strokeWidth and paddingLeft are not set by the
     * constructor, so they stay at the Java default of 0, and enabled stays false until
     * setEnabled(true).
     */
    public int alpha;



    public int mode;

    /**
     * The 8dp default is converted to pixels once here, so the stored values follow the display
     * density at construction time and are not recomputed later.
     */
    public ShadowStyle() {
        // 默认8dp
        offsetX = offsetY = shadowRadius = SizeUtils.dp2px(8.0F);
        // 设置深色阴影
        startColor = Color.parseColor("#8C18171C");
        // Color.parseColor throws IllegalArgumentException on a malformed string; these strings
        // use the #AARRGGBB form, so they carry their own alpha.
        endColor = Color.parseColor("#8C6C6D72");
        mode = 0;
    }


    public final void setColor(int color) {
        this.color = color;
    }

    public final void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * Both offsets are set together; getEffectiveBlurRadius reads offsetX when no blur radius is
     * set.
     */
    public final void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public final void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public final void setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
    }

    public final void setSpread(float spread) {
        this.spread = spread;
    }

    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final float getOffsetX() {
        return this.offsetX;
    }

    public final float getSpread() {
        return this.spread;
    }

    public final float getOffsetY() {
        return this.offsetY;
    }

    public final float getShadowRadius() {
        return this.shadowRadius;
    }

    // Falls back to half of offsetX when no positive blur radius is set
    public final float getEffectiveBlurRadius() {
        // Zero and negative blur radii both fall back: with blurRadius 0 and offsetX 24px it
        // returns 12px, while blurRadius 5 returns 5 whatever offsetX is.
        float radius = this.blurRadius;
        return radius > 0.0F ? radius : this.offsetX / (float) 2;
    }

    public final int getStrokeWidth() {
        return this.strokeWidth;
    }

    public final int getColor() {
        return this.color;
    }

    public final int getStartColor() {
        return this.startColor;
    }

    public final int getEndColor() {
        return this.endColor;
    }

    public final int getMode() {
        return this.mode;
    }

    public final int getAlpha() {
        return this.alpha;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final int getPaddingLeft() {
        return this.paddingLeft;
    }


    /**
     * Replaces both colors at once and leaves the separate color field unchanged.
     */
    public final void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }


    public final void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }


}
