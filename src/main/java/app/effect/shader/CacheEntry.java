package app.effect.shader;

/**
 * Contrast: scales each channel's distance from mid grey by uContrast (1 leaves it, 0 gives flat grey).
 */
public final class CacheEntry extends Dispatcher {

    @Override
    public String getPendingCallback() {
        return "Contrast";
    }

    @Override
    public String getFragmentSource() {
        return colourSource("            uniform float uContrast;\n",
                "                rgb = (rgb - vec3(0.5)) * uContrast + vec3(0.5);\n");
    }
}
