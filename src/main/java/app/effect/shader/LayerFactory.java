/*
 * Gives the monochrome key and builds its shader on the shared colour template.
 */
package app.effect.shader;

/**
 * Monochrome: tints the luminance with uColor (overlay-style) and mixes it in by uIntensity.
 */
public final class LayerFactory extends Dispatcher {

    @Override
    public String getPendingCallback() {
        return "Monochrome";
    }

    @Override
    public String getFragmentSource() {
        // Below half luminance, uColor is scaled by 2l; above it, the colour moves towards white.
        // So l = 0 gives black, l = 0.5 gives exactly uColor, and l = 1 gives white.
        return colourSource("            uniform float uIntensity;\n"
                + "            uniform vec3 uColor;\n",
                "                float l = dot(rgb, vec3(0.2125, 0.7154, 0.0721));\n"
                + "                vec3 mono = l < 0.5 ? 2.0 * l * uColor : vec3(1.0) - 2.0 * (1.0 - l) * (vec3(1.0) - uColor);\n"
                + "                rgb = mix(rgb, mono, uIntensity);\n");
    }
}
