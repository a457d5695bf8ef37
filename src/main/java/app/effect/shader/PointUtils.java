package app.effect.shader;

/**
 * Posterize: rounds each channel down to uLevels steps (at least 1).
 */
public final class PointUtils extends Dispatcher {

    @Override
    public String getPendingCallback() {
        return "Posterize";
    }

    @Override
    public String getFragmentSource() {
        return colourSource("            uniform float uLevels;\n",
                "                float levels = max(uLevels, 1.0);\n"
                + "                rgb = floor(rgb * levels + vec3(0.5)) / levels;\n");
    }
}
