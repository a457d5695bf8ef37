/*
 * Mutable holder of a page indicator's settings: plain fields with getters and setters and no
 * checks, so every field is zero until it is set.
 */
package app.core.main.feature.widget.indicator.option;

/**
 * What an indicator draws: how many pages, the slider sizes and gap in pixels, and the colours of
 * the other pages and the selected one.
 */
public final class IndicatorOptions {
    private int pageSize;
    private float sliderGap;
    private float normalSliderWidth;
    private float checkedSliderWidth;
    private int normalSliderColor;
    private int checkedSliderColor;
    private int orientation;
    private int slideMode;
    /**
     * Index of the selected page; nothing here keeps it inside pageSize.
     */
    private int currentPosition;

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setSlideMode(int slideMode) {
        this.slideMode = slideMode;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public float getSliderGap() {
        return sliderGap;
    }

    public void setSliderGap(float sliderGap) {
        this.sliderGap = sliderGap;
    }

    public float getNormalSliderWidth() {
        return normalSliderWidth;
    }

    public float getCheckedSliderWidth() {
        return checkedSliderWidth;
    }

    /**
     * Both widths change together; to change only the selected width, pass getNormalSliderWidth()
     * as the first argument.
     */
    public void setSliderWidth(float normalSliderWidth, float checkedSliderWidth) {
        this.normalSliderWidth = normalSliderWidth;
        this.checkedSliderWidth = checkedSliderWidth;
    }

    public int getNormalSliderColor() {
        return normalSliderColor;
    }

    public int getCheckedSliderColor() {
        return checkedSliderColor;
    }

    /**
     * Both colours are set in one call; to change only one, pass the other's getter value.
     */
    public void setSliderColor(int normalColor, int checkedColor) {
        this.normalSliderColor = normalColor;
        this.checkedSliderColor = checkedColor;
    }
}
