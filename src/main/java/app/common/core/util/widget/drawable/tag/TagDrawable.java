/*
 * Draws a tag background: a rounded rectangle filled with a left-to-right gradient across its
 * bounds, plus a two-pixel outline in the text colour while highlighted. The gradient shader
 * depends on both the colours and the bounds, so it is rebuilt on every bounds change and on each
 * setColors call. Padding and spacing affect only the intrinsic size a host lays the drawable out
 * by, never what draw paints.
 */
package app.common.core.util.widget.drawable.tag;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * The rounded tag behind a badge: filled from the start colour to the end colour, with a frame in
 * the text colour when highlighted. Its own size is its padding around the spacing.
 */
public class TagDrawable extends Drawable {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private int startColor;
    private int endColor;
    private int cornerRadius;
    private int paddingH;
    private int paddingV;
    private int spacing;
    private int style;
    private boolean highlighted;

    public TagDrawable() {
        frame.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the box edge, so half its width lies outside the bounds.
        frame.setStrokeWidth(2f);
    }

    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        // Rebuilds the gradient at the current bounds so the new colours show without waiting for
        // a bounds change.
        onBoundsChange(getBounds());
        invalidateSelf();
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        invalidateSelf();
    }

    public void setPadding(int horizontal, int vertical) {
        paddingH = horizontal;
        paddingV = vertical;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        invalidateSelf();
    }

    public void setTextColor(int color) {
        frame.setColor(color);
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Math.max keeps the end point at least one pixel right of the start, so empty bounds with
        // left and right both 0 still give a gradient from 0 to 1.
        fill.setShader(new LinearGradient(bounds.left, 0, Math.max(bounds.right, bounds.left + 1), 0,
                startColor, endColor, Shader.TileMode.CLAMP));
    }

    @Override
    public int getIntrinsicWidth() {
        // For example, padding 8 and spacing 20 give a width of 8 * 2 + 20 = 36 pixels.
        return paddingH * 2 + spacing;
    }

    @Override
    public int getIntrinsicHeight() {
        // The height is padding alone; spacing adds only to the width.
        return paddingV * 2;
    }

    @Override
    public void draw(Canvas canvas) {
        box.set(getBounds());
        canvas.drawRoundRect(box, cornerRadius, cornerRadius, fill);
        if (highlighted) {
            canvas.drawRoundRect(box, cornerRadius, cornerRadius, frame);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // The alpha goes to both paints, so the outline fades together with the fill.
        fill.setAlpha(alpha);
        frame.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the fill takes the colour filter; the outline keeps its own colour.
        fill.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because rounded corners leave transparent pixels and the
        // gradient colours may themselves carry alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
