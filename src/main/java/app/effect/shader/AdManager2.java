package app.effect.shader;

/**
 * Saturation: mixes the colour with its luminance; uSaturation 1 leaves it, 0 gives grey, 2 doubles the chroma.
 */
public final class AdManager2 extends Dispatcher {

    @Override
    public String getPendingCallback() {
        return "Saturation";
    }

    @Override
    public String getFragmentSource() {
        return colourSource("            uniform float uSaturation;\n",
                "                rgb = mix(vec3(dot(rgb, vec3(0.2125, 0.7154, 0.0721))), rgb, uSaturation);\n");
    }
}
