/*
 * Gives the sepia key and builds its shader on the shared colour template.
 */
package app.effect.shader;

/**
 * Sepia: mixes the sepia toned colour in by uIntensity.
 */
public final class EventBus extends Dispatcher {

    @Override
    public String getPendingCallback() {
        return "Sepia";
    }

    @Override
    public String getFragmentSource() {
        // Each sepia channel is a weighted sum of r, g and b. The red weights add up to more than
        // 1, so the template's clamp limits the result. A uIntensity of 0 leaves the colour
        // unchanged.
        return colourSource("            uniform float uIntensity;\n",
                "                vec3 sepia = vec3(dot(rgb, vec3(0.393, 0.769, 0.189)), dot(rgb, vec3(0.349, 0.686, 0.168)), dot(rgb, vec3(0.272, 0.534, 0.131)));\n"
                + "                rgb = mix(rgb, sepia, uIntensity);\n");
    }
}
