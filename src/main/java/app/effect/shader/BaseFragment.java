package app.effect.shader;

/**
 * Exposure: multiplies the colour by 2 to the power uExposure (in stops).
 */
public final class BaseFragment extends Dispatcher {

    @Override
    public String getPendingCallback() {
        return "Exposure";
    }

    @Override
    public String getFragmentSource() {
        return colourSource("            uniform float uExposure;\n",
                "                rgb *= pow(2.0, uExposure);\n");
    }
}
