/*
 * Supplies the radial spin blur key and a fragment shader written out in full instead of through
 * the colour template. So it averages the texels exactly as sampled, with no alpha cutoff and no
 * clamp.
 */
package app.effect.shader;

/**
 * Radial spin blur: averages 9 samples turned about (uImageCenterX, uImageCenterY) over an arc of uBlurSize degrees; sizes and centre in pixels.
 */
public final class AdContainer extends Dispatcher {

    @Override
    public String getPendingCallback() {
        return "RadialSpinBlur";
    }

    @Override
    public String getFragmentSource() {
        // Coordinates are scaled to pixels so that the turn is round on non-square images, and
        // size is kept at 1 or more so that a zero width or height does not divide by zero. The
        // nine angles run in equal steps across the arc: uBlurSize 16 gives -8, -6, … +8 degrees,
        // and the middle sample is the texel itself. A uBlurSize of 0 samples one point nine
        // times, which leaves the texel unchanged.
        return "\n"
                + "            precision highp float;\n"
                + "            varying highp vec2 vTextureCoord0;\n"
                + "            uniform sampler2D uTexture0;\n"
                + "            uniform float uBlurSize;\n"
                + "            uniform int uWidth;\n"
                + "            uniform int uHeight;\n"
                + "            uniform float uImageCenterX;\n"
                + "            uniform float uImageCenterY;\n"
                + "            \n"
                + "            void main()\n"
                + "            {\n"
                + "                vec2 size = max(vec2(float(uWidth), float(uHeight)), vec2(1.0));\n"
                + "                vec2 centre = vec2(uImageCenterX, uImageCenterY);\n"
                + "                vec2 p = vTextureCoord0 * size - centre;\n"
                + "                vec4 sum = vec4(0.0);\n"
                + "                for (int i = 0; i < 9; i++) {\n"
                + "                    float angle = radians(uBlurSize) * (float(i) / 8.0 - 0.5);\n"
                + "                    float s = sin(angle);\n"
                + "                    float c = cos(angle);\n"
                + "                    vec2 q = vec2(c * p.x - s * p.y, s * p.x + c * p.y) + centre;\n"
                + "                    sum += texture2D(uTexture0, q / size);\n"
                + "                }\n"
                + "                gl_FragColor = sum / 9.0;\n"
                + "            }\n";
    }
}
