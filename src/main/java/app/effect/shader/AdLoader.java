package app.effect.shader;

/**
 * Haze removal: takes uDistance (0..0.9) of white haze out of the colour and stretches the rest back.
 */
public final class AdLoader extends Dispatcher {

    @Override
    public String getPendingCallback() {
        return "Haze";
    }

    @Override
    public String getFragmentSource() {
        return colourSource("            uniform float uDistance;\n",
                "                rgb = (rgb - vec3(uDistance)) / (1.0 - uDistance);\n");
    }
}
