/*
 * Supplies a two-input fragment shader that composites the second texture over the first with the
 * premultiplied source-over rule, each sampled at its own coordinate.
 */
package app.effect.shader;

/**
 * Two inputs: draws uTexture1 over uTexture0, both premultiplied.
 */
public final class MenuView extends EffectShader {

    @Override
    public String getBlendName() {
        return "TwoInput";
    }

    @Override
    public String getFragmentShader() {
        // Premultiplied source-over: top (0.5,0,0,0.5) over opaque blue (0,0,1,1) gives
        // (0.5,0,0,0.5) + (0,0,0.5,0.5) = (0.5,0,0.5,1).
        return "\n"
                + "            precision mediump float;\n"
                + "            varying highp vec2 vTextureCoord0;\n"
                + "            varying highp vec2 vTextureCoord1;\n"
                + "            uniform sampler2D uTexture0;\n"
                + "            uniform sampler2D uTexture1;\n"
                + "            \n"
                + "            void main()\n"
                + "            {\n"
                + "                vec4 bottom = texture2D(uTexture0, vTextureCoord0);\n"
                + "                vec4 top = texture2D(uTexture1, vTextureCoord1);\n"
                + "                gl_FragColor = top + bottom * (1.0 - top.a);\n"
                + "            }\n";
    }
}
