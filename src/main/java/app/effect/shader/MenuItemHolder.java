package app.effect.shader;

/**
 * Plain colour: fills the texel with uColor and keeps its coverage.
 */
public final class MenuItemHolder extends Dispatcher {

    @Override
    public String getPendingCallback() {
        return "PlainColor";
    }

    @Override
    public String getFragmentSource() {
        return colourSource("            uniform vec3 uColor;\n",
                "                rgb = uColor;\n");
    }
}
