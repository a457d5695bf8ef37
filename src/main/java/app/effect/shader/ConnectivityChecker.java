/*
 * Supplies the 3D lookup key with both shaders in GLSL ES 3.00 (in/out, texture(), fragColor),
 * because the sampler3D table needs that version. The vertex stage works the same way as the
 * one-texture default, but in the newer syntax.
 */
package app.effect.shader;

/**
 * 3D lookup table (OpenGL ES 3.0): uTexture1 is the size^3 RGB table, looked up with the texel's colour and mixed in by uIntensity; until uLoadFinished is 1 the texel passes.
 */
public final class ConnectivityChecker extends Dispatcher {

    @Override
    public String getPendingCallback() {
        return "LUT3D";
    }

    @Override
    public String getFragmentSource() {
        // The texel passes unchanged unless uLoadFinished is exactly 1, so nothing is graded while
        // the table is still loading. Texels below 0.003 alpha also pass. The colour is
        // unpremultiplied and clamped to 0..1 so that it is a valid coordinate into the table. The
        // graded colour is mixed in by uIntensity, where 0 keeps the original and 0.5 goes
        // halfway, and the result is multiplied by alpha again.
        return "\n"
                + "            #version 300 es\n"
                + "            precision mediump float;\n"
                + "            precision mediump sampler3D;\n"
                + "            in highp vec2 vTextureCoord0;\n"
                + "            uniform sampler2D uTexture0;\n"
                + "            uniform sampler3D uTexture1;\n"
                + "            uniform float uIntensity;\n"
                + "            uniform int uLoadFinished;\n"
                + "            out vec4 fragColor;\n"
                + "            \n"
                + "            void main()\n"
                + "            {\n"
                + "                vec4 color = texture(uTexture0, vTextureCoord0);\n"
                + "                if (1 != uLoadFinished || 0.003 > color.a) {\n"
                + "                    fragColor = color;\n"
                + "                    return;\n"
                + "                }\n"
                + "                vec3 rgb = clamp(color.rgb / color.a, 0.0, 1.0);\n"
                + "                vec3 graded = texture(uTexture1, rgb).rgb;\n"
                + "                fragColor = vec4(mix(rgb, graded, uIntensity) * color.a, color.a);\n"
                + "            }\n";
    }

    @Override
    public String getVertexSource() {
        // The quad's -1..1 positions map to 0..1 texture coordinates: (-1, -1) becomes (0, 0) and
        // (1, 1) stays (1, 1). A positive flip uniform mirrors that axis.
        return "\n"
                + "            #version 300 es\n"
                + "            in vec2 aPosition;\n"
                + "            uniform int uUpDownFlip;\n"
                + "            uniform int uLeftRightFlip;\n"
                + "            out highp vec2 vTextureCoord0;\n"
                + "            \n"
                + "            void main()\n"
                + "            {\n"
                + "                gl_Position = vec4(aPosition, 0.0, 1.0);\n"
                + "                vec2 uv = aPosition * 0.5 + vec2(0.5);\n"
                + "                if (uUpDownFlip > 0) uv.y = 1.0 - uv.y;\n"
                + "                if (uLeftRightFlip > 0) uv.x = 1.0 - uv.x;\n"
                + "                vTextureCoord0 = uv;\n"
                + "            }\n";
    }
}
