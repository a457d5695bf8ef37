/*
 * Holds eight float image adjustment values as public mutable fields. Shadows and highlights
 * default to 0 and the other six default to 1. reset restores those defaults, copy and copyFrom
 * move all eight fields between instances, and fromJson overwrites only the fields whose keys hold
 * numbers.
 */
package app.camera.promotion.impl.data.model;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class ImageAdjustments {
    public float brightness = 1f;
    public float contrast = 1f;
    public float temperature = 1f;
    public float saturation = 1f;
    /**
     * Shadows and highlights start at 0 while the other six start at 1, and reset must keep the
     * same split.
     */
    public float shadows = 0f;
    public float highlights = 0f;
    public float sharpen = 1f;
    public float hue = 1f;

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Restores the same values as the field initializers, so a new field must be added here as
     * well as in copy, copyFrom and fromJson.
     */
    public void reset() {
        brightness = 1f;
        contrast = 1f;
        temperature = 1f;
        saturation = 1f;
        sharpen = 1f;
        hue = 1f;
        highlights = 0f;
        shadows = 0f;
    }

    public ImageAdjustments copy() {
        ImageAdjustments a = new ImageAdjustments();
        a.brightness = this.brightness;
        a.contrast = this.contrast;
        a.temperature = this.temperature;
        a.saturation = this.saturation;
        a.sharpen = this.sharpen;
        a.hue = this.hue;
        a.highlights = this.highlights;
        a.shadows = this.shadows;
        return a;
    }

    /**
     * A null source resets this instance to its defaults instead of throwing.
     */
    public void copyFrom(ImageAdjustments other) {
        if (other == null) {
            reset();
            return;
        }
        this.brightness = other.brightness;
        this.contrast = other.contrast;
        this.temperature = other.temperature;
        this.saturation = other.saturation;
        this.sharpen = other.sharpen;
        this.hue = other.hue;
        this.highlights = other.highlights;
        this.shadows = other.shadows;
    }

    /**
     * A null object leaves every field unchanged. optDouble yields NaN for a missing key or a
     * non-numeric value, so that field keeps its current value. For example, {"contrast":1.5} sets
     * only contrast to 1.5f. Call reset first if the JSON should fully replace the current values.
     */
    public void fromJson(JSONObject adjustObject) {
        if (adjustObject == null) return;
        double brightness1 = adjustObject.optDouble("brightness");
        if (!Double.isNaN(brightness1)) {
            brightness = (float) brightness1;
        }
        double contrast1 = adjustObject.optDouble("contrast");
        if (!Double.isNaN(contrast1)) {
            contrast = (float) contrast1;
        }
        double saturation1 = adjustObject.optDouble("saturation");
        if (!Double.isNaN(saturation1)) {
            saturation = (float) saturation1;
        }
        double temperature1 = adjustObject.optDouble("temperature");
        if (!Double.isNaN(temperature1)) {
            temperature = (float) temperature1;
        }
        double sharpen1 = adjustObject.optDouble("sharpen");
        if (!Double.isNaN(sharpen1)) {
            sharpen = (float) sharpen1;
        }
        double shadows1 = adjustObject.optDouble("shadows");
        if (!Double.isNaN(shadows1)) {
            shadows = (float) shadows1;
        }
        double hue1 = adjustObject.optDouble("hue");
        if (!Double.isNaN(hue1)) {
            hue = (float) hue1;
        }
        double highlights1 = adjustObject.optDouble("highlights");
        if (!Double.isNaN(highlights1)) {
            highlights = (float) highlights1;
        }
    }
}
