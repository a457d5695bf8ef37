package app.effect.shader;

/**
 * Grayscale: each channel takes the luminance (Rec. 709 weights).
 */
public final class Analytics extends Dispatcher {

    @Override
    public String getPendingCallback() {
        return "Grayscale";
    }

    @Override
    public String getFragmentSource() {
        return colourSource("",
                "                rgb = vec3(dot(rgb, vec3(0.2125, 0.7154, 0.0721)));\n");
    }
}
