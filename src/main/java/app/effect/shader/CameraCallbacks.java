/*
 * Gives the hue key and builds its shader on the shared colour template, adding the two YIQ
 * matrices as constants.
 */
package app.effect.shader;

/**
 * Hue: turns the colour's hue by uHue radians in YIQ space; brightness and chroma stay.
 */
public final class CameraCallbacks extends Dispatcher {

    @Override
    public String getPendingCallback() {
        return "Hue";
    }

    @Override
    public String getFragmentSource() {
        // Hue is the angle of (I, Q) and chroma is its length. Adding uHue turns that vector but
        // keeps its length and Y, so a uHue of pi gives the opposite hue. A grey colour has zero
        // chroma and stays grey.
        return colourSource("            uniform float uHue;\n"
                + "            const mat3 toYiq = mat3(0.299, 0.596, 0.211, 0.587, -0.274, -0.523, 0.114, -0.322, 0.312);\n"
                + "            const mat3 toRgb = mat3(1.0, 1.0, 1.0, 0.956, -0.272, -1.106, 0.621, -0.647, 1.703);\n",
                "                vec3 yiq = toYiq * rgb;\n"
                + "                float chroma = length(yiq.yz);\n"
                + "                float hue = atan(yiq.z, yiq.y) + uHue;\n"
                + "                yiq.yz = chroma * vec2(cos(hue), sin(hue));\n"
                + "                rgb = toRgb * yiq;\n");
    }
}
