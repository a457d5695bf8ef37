package app.effect.shader;

/**
 * Colour invert: each channel becomes one minus itself.
 */
public final class DeepLinkRouter extends Dispatcher {

    @Override
    public String getPendingCallback() {
        return "ColorInvert";
    }

    @Override
    public String getFragmentSource() {
        return colourSource("",
                "                rgb = vec3(1.0) - rgb;\n");
    }
}
