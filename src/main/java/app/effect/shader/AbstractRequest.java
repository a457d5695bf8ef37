package app.effect.shader;

/**
 * Brightness: adds uBrightness (-1..1) to each channel; 0 leaves the texel as it is.
 */
public final class AbstractRequest extends Dispatcher {

    @Override
    public String getPendingCallback() {
        return "Brightness";
    }

    @Override
    public String getFragmentSource() {
        return colourSource("            uniform float uBrightness;\n",
                "                rgb += vec3(uBrightness);\n");
    }
}
