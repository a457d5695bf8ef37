/*
 * Supplies a blur fragment shader that averages nine texture samples around each texel, weighting
 * the centre most, with the tap spacing set in pixels and turned into texture coordinates.
 */
package app.effect.shader;

/**
 * Gaussian blur: a 3x3 binomial kernel whose taps lie uRadius pixels apart (uWidth and uHeight give the size in pixels).
 */
public final class StringLookup extends Dispatcher {

    @Override
    public String getPendingCallback() {
        return "GaussianBlur";
    }

    @Override
    public String getFragmentSource() {
        // Radius in pixels over texture size gives the tap step in texture units, e.g. uRadius 2
        // and uWidth 400 give step.x 0.005; max(…,1.0) keeps a zero size from dividing by zero.
        // Weights (2-|x|)(2-|y|) are 4 at the centre, 2 on edges and 1 at corners, summing to 16,
        // so dividing by 16 keeps brightness.
        return "\n"
                + "            precision mediump float;\n"
                + "            varying highp vec2 vTextureCoord0;\n"
                + "            uniform sampler2D uTexture0;\n"
                + "            uniform float uWidth;\n"
                + "            uniform float uHeight;\n"
                + "            uniform float uRadius;\n"
                + "            \n"
                + "            void main()\n"
                + "            {\n"
                + "                vec2 step = uRadius / vec2(max(uWidth, 1.0), max(uHeight, 1.0));\n"
                + "                vec4 sum = vec4(0.0);\n"
                + "                for (int y = -1; y <= 1; y++) {\n"
                + "                    for (int x = -1; x <= 1; x++) {\n"
                + "                        float weight = (2.0 - abs(float(x))) * (2.0 - abs(float(y)));\n"
                + "                        sum += weight * texture2D(uTexture0, vTextureCoord0 + step * vec2(float(x), float(y)));\n"
                + "                    }\n"
                + "                }\n"
                + "                gl_FragColor = sum / 16.0;\n"
                + "            }\n";
    }
}
