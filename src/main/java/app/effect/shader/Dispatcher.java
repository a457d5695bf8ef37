package app.effect.shader;

/**
 * Effect on one input texture: the quad's aPosition gives vTextureCoord0, flipped by the signs of
 * uUpDownFlip and uLeftRightFlip; on its own it draws the texture unchanged.
 */
public class Dispatcher extends RenderEffect {

    public static final String VERTEX_SOURCE = "\n" +
            "            attribute vec2 aPosition;\n" +
            "            uniform int uUpDownFlip;\n" +
            "            uniform int uLeftRightFlip;\n" +
            "            varying highp vec2 vTextureCoord0;\n" +
            "\n" +
            "            void main()\n" +
            "            {\n" +
            "                gl_Position = vec4(aPosition, 0.0, 1.0);\n" +
            "                vec2 uv = aPosition * 0.5 + vec2(0.5);\n" +
            "                if (uUpDownFlip > 0) uv.y = 1.0 - uv.y;\n" +
            "                if (uLeftRightFlip > 0) uv.x = 1.0 - uv.x;\n" +
            "                vTextureCoord0 = uv;\n" +
            "            }\n";

    public static final String FRAGMENT_SOURCE = "\n" +
            "            precision mediump float;\n" +
            "            varying highp vec2 vTextureCoord0;\n" +
            "            uniform sampler2D uTexture0;\n" +
            "\n" +
            "            void main()\n" +
            "            {\n" +
            "                gl_FragColor = texture2D(uTexture0, vTextureCoord0);\n" +
            "            }\n";

    /**
     * A fragment shader over one texel: body changes rgb, the texel's colour without its alpha
     * (0..1), and the result is clamped and multiplied by alpha again. Texels under 0.003 alpha pass
     * as they are.
     */
    public static String colourSource(String uniforms, String body) {
        return "\n            precision mediump float;\n"
                + "            varying highp vec2 vTextureCoord0;\n"
                + "            uniform sampler2D uTexture0;\n"
                + uniforms
                + "\n            void main()\n            {\n"
                + "                vec4 color = texture2D(uTexture0, vTextureCoord0);\n"
                + "                if (0.003 > color.a) {\n"
                + "                    gl_FragColor = color;\n"
                + "                    return;\n"
                + "                }\n"
                + "                vec3 rgb = color.rgb / color.a;\n"
                + body
                + "\n                gl_FragColor = vec4(clamp(rgb, 0.0, 1.0) * color.a, color.a);\n"
                + "            }\n";
    }

    /**
     * The key of the plain pass, which draws its one input as it is.
     */
    @Override
    public String getPendingCallback() {
        return "NoInput";
    }

    @Override
    public String getVertexSource() {
        return VERTEX_SOURCE;
    }

    @Override
    public String getFragmentSource() {
        return FRAGMENT_SOURCE;
    }
}
