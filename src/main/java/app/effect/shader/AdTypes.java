package app.effect.shader;

/**
 * Luminance threshold: white where the luminance reaches uThreshold, black below it.
 */
public final class AdTypes extends Dispatcher {

    @Override
    public String getPendingCallback() {
        return "LuminanceThreshold";
    }

    @Override
    public String getFragmentSource() {
        return colourSource("            uniform float uThreshold;\n",
                "                rgb = vec3(step(uThreshold, dot(rgb, vec3(0.2125, 0.7154, 0.0721))));\n");
    }
}
