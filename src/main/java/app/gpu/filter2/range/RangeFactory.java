/*
 * Builds slider ranges for code outside the package, since the AdSlot constructor is
 * package-private.
 */
package app.gpu.filter2.range;

public final class RangeFactory {
    private RangeFactory() {
    }

    public static AdSlot create(float sliderMin, float sliderMax, float valueMin, float valueMax) {
        return new AdSlot(sliderMin, sliderMax, valueMin, valueMax);
    }
}
