package app.gpu.filter2.range;

/**
 * A slider range: slider positions sliderMin..sliderMax stand for filter values valueMin..valueMax.
 */
public final class AdSlot {
    public final float sliderMin;
    public final float sliderMax;
    public final float valueMin;
    public final float valueMax;

    AdSlot(float sliderMin, float sliderMax, float valueMin, float valueMax) {
        this.sliderMin = sliderMin;
        this.sliderMax = sliderMax;
        this.valueMin = valueMin;
        this.valueMax = valueMax;
    }
}
