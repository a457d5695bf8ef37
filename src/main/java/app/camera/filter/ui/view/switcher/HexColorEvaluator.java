package app.camera.filter.ui.view.switcher;

import android.animation.ArgbEvaluator;
import android.animation.TypeEvaluator;
import android.graphics.Color;

/**
 * Blends two "#AARRGGBB" colour strings and hands back the blend as "#AARRGGBB".
 */
public class HexColorEvaluator implements TypeEvaluator<String> {
    private final ArgbEvaluator argb = new ArgbEvaluator();

    @Override
    public String evaluate(float fraction, String startValue, String endValue) {
        int color = (Integer) argb.evaluate(fraction, Color.parseColor(startValue), Color.parseColor(endValue));
        return String.format("#%08X", color);
    }
}
