/*
 * Draws one rounded slider per page, in a centred row, taking sizes and colours from
 * IndicatorOptions. The checked slider uses the checked width and colour, the others the normal
 * width and colour, all as tall as the normal width, so normal sliders are circles and the checked
 * one is a pill. onPageSelected only repaints; setIndicatorOptions and refresh also measure again.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.core.main.feature.widget.indicator.option.IndicatorOptions;
import ui.shadow.style.IndicatorOptionsFactory;

/**
 * A row of rounded sliders, one per page; the selected page's slider is wider and coloured.
 */
public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private IndicatorOptions options;
    /**
     * Index of the checked slider; a value outside 0..pages-1 leaves every slider drawn as normal.
     */
    private int currentPosition;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        options = IndicatorOptionsFactory.create(context, false);
    }

    public IndicatorOptions getIndicatorOptions() {
        return options;
    }

    public void setIndicatorOptions(IndicatorOptions options) {
        this.options = options;
        requestLayout();
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** Redraws after the options changed, from their current position. */
    public void refresh() {
        // The position is taken from the options, so a position set earlier through onPageSelected
        // is replaced.
        currentPosition = options.getCurrentPosition();
        requestLayout();
        invalidate();
    }

    public void onPageSelected(int position) {
        // No new layout is needed, because the total width does not depend on which slider is
        // checked.
        currentPosition = position;
        invalidate();
    }

    private float contentWidth() {
        int pages = options.getPageSize();
        if (pages <= 0) return 0;
        // One checked slider plus every other slider with its gap; for example, 3 pages, checked
        // 20, normal 8 and gap 4 give 20 + 2 × 12 = 44.
        return options.getCheckedSliderWidth() + (pages - 1) * (options.getNormalSliderWidth() + options.getSliderGap());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(contentWidth()) + getPaddingLeft() + getPaddingRight();
        // The height is the normal slider width, which is also the height of every slider when
        // drawn.
        int height = (int) Math.ceil(options.getNormalSliderWidth()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = options.getNormalSliderWidth();
        // Any space left over inside the padding is split evenly on both sides, which centres the
        // row; top centres it vertically the same way.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth()) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
        for (int i = 0; i < options.getPageSize(); i++) {
            boolean checked = i == currentPosition;
            float width = checked ? options.getCheckedSliderWidth() : options.getNormalSliderWidth();
            paint.setColor(checked ? options.getCheckedSliderColor() : options.getNormalSliderColor());
            rect.set(left, top, left + width, top + height);
            // A corner radius of half the height fully rounds the ends.
            canvas.drawRoundRect(rect, height / 2, height / 2, paint);
            // The step uses this slider's own width, so sliders after the checked one move right
            // by its extra width.
            left += width + options.getSliderGap();
        }
    }
}
