/*
 * Chains saturation, contrast around mid grey, brightness with temperature as red and blue gains,
 * and an optional hue turn into one ColorMatrix, then wraps it in a filter. Null adjustments give
 * null.
 */
package app.core.image.image.image.color;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import app.camera.promotion.impl.data.model.ImageAdjustments;

/**
 * Turns a layer's colour adjustments into one colour filter. Brightness, contrast, saturation,
 * temperature and hue are factors around 1 (1 changes nothing).
 */
public final class ColorFilterBuilder {
    private ColorFilterBuilder() {
    }

    public static ColorMatrixColorFilter toColorFilter(ImageAdjustments a) {
        if (a == null) {
            return null;
        }
        ColorMatrix m = new ColorMatrix();
        // Each postConcat applies after what is already there, so the order is saturation, then
        // contrast, then brightness, then hue.
        m.setSaturation(a.saturation);
        float c = a.contrast;
        // The shift keeps the value 128 in place: 128c + 128(1-c) = 128. With c = 1.5 the shift is
        // -64.
        float shift = 128f * (1f - c);
        m.postConcat(new ColorMatrix(new float[]{
                c, 0, 0, 0, shift,
                0, c, 0, 0, shift,
                0, 0, c, 0, shift,
                0, 0, 0, 1, 0}));
        float b = a.brightness;
        float t = a.temperature;
        // Temperature scales red up and blue down. With b = 1 and t = 1.25, red becomes ×1.25 and
        // blue ×0.8.
        m.postConcat(new ColorMatrix(new float[]{
                b * t, 0, 0, 0, 0,
                0, b, 0, 0, 0,
                0, 0, b / t, 0, 0,
                0, 0, 0, 1, 0}));
        if (a.hue != 1f) {
            // A hue of 1 is skipped above. Otherwise the angle is (hue-1)*180, so 1.5 gives 90
            // degrees.
            float degrees = (a.hue - 1f) * 180f;
            ColorMatrix hue = new ColorMatrix();
            // The same angle is applied about axes 0, 1 and 2 in turn.
            hue.setRotate(0, degrees);
            hue.postConcat(rotation(1, degrees));
            hue.postConcat(rotation(2, degrees));
            m.postConcat(hue);
        }
        return new ColorMatrixColorFilter(m);
    }

    private static ColorMatrix rotation(int axis, float degrees) {
        ColorMatrix r = new ColorMatrix();
        r.setRotate(axis, degrees);
        return r;
    }
}
