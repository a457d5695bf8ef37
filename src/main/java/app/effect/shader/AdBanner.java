/*
 * Gives the levels key and builds its shader on the shared one-texture colour template.
 */
package app.effect.shader;

/**
 * Levels: maps uMinimum..uMaximum of each channel onto 0..1.
 */
public final class AdBanner extends Dispatcher {

    @Override
    public String getPendingCallback() {
        return "Levels";
    }

    @Override
    public String getFragmentSource() {
        // The 0.001 floor keeps the division finite when the limits meet; for example, with limits
        // 0.2..0.6, a value of 0.4 maps to 0.5.
        return colourSource("            uniform float uMinimum;\n"
                + "            uniform float uMaximum;\n",
                "                rgb = (rgb - vec3(uMinimum)) / max(uMaximum - uMinimum, 0.001);\n");
    }
}
