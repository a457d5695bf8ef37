package app.effect.shader;

/**
 * Temperature and tint: uTemperature (-1..1) warms towards orange or cools towards blue, uTint (-1..1) moves green to magenta.
 */
public final class FaceInfo extends Dispatcher {

    @Override
    public String getPendingCallback() {
        return "Temperature";
    }

    @Override
    public String getFragmentSource() {
        return colourSource("            uniform float uTemperature;\n"
                + "            uniform float uTint;\n",
                "                rgb += vec3(0.1, 0.0, -0.1) * uTemperature;\n"
                + "                rgb += vec3(0.05, -0.1, 0.05) * uTint;\n");
    }
}
