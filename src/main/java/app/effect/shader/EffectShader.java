package app.effect.shader;

/**
 * Effect on two input textures (uTexture0 below, uTexture1 on top, both at the quad's position).
 * The blend shaders name their source, class and blend through getFragmentShader (or
 * getShaderSource), getName (or getSimpleName) and getBlendName; those feed RenderEffect's
 * getFragmentSource, getClassName and getPendingCallback.
 */
public class EffectShader extends RenderEffect {

    public static final String VERTEX_SOURCE = "\n" +
            "            attribute vec2 aPosition;\n" +
            "            uniform int uUpDownFlip;\n" +
            "            uniform int uLeftRightFlip;\n" +
            "            varying highp vec2 vTextureCoord0;\n" +
            "            varying highp vec2 vTextureCoord1;\n" +
            "\n" +
            "            void main()\n" +
            "            {\n" +
            "                gl_Position = vec4(aPosition, 0.0, 1.0);\n" +
            "                vec2 uv = aPosition * 0.5 + vec2(0.5);\n" +
            "                if (uUpDownFlip > 0) uv.y = 1.0 - uv.y;\n" +
            "                if (uLeftRightFlip > 0) uv.x = 1.0 - uv.x;\n" +
            "                vTextureCoord0 = uv;\n" +
            "                vTextureCoord1 = uv;\n" +
            "            }\n";

    /**
     * A blend of top (uTexture1) over bottom (uTexture0): body sets blend from both, and the result
     * is bottom mixed towards blend by uIntensity. Texels where top is under 0.003 alpha keep bottom.
     */
    public static String blendSource(String functions, String body) {
        return "\n                precision mediump float;\n"
                + "                varying highp vec2 vTextureCoord0;\n"
                + "                varying highp vec2 vTextureCoord1;\n"
                + "                uniform sampler2D uTexture0;\n"
                + "                uniform sampler2D uTexture1;\n"
                + "                uniform float uIntensity;\n"
                + functions
                + "\n                void main()\n                {\n"
                + "                    vec4 bottom = texture2D(uTexture0, vTextureCoord0);\n"
                + "                    vec4 top = texture2D(uTexture1, vTextureCoord1);\n"
                + "                    if (0.003 > top.a) {\n"
                + "                        gl_FragColor = bottom;\n"
                + "                        return;\n"
                + "                    }\n"
                + "                    vec4 blend = top;\n"
                + body
                + "\n                    gl_FragColor = clamp(mix(bottom, blend, uIntensity), vec4(0.0), vec4(1.0));\n"
                + "                }\n";
    }

    public String getShaderSource() {
        return super.getFragmentSource();
    }

    public String getFragmentShader() {
        return getShaderSource();
    }

    public String getSimpleName() {
        return super.getClassName();
    }

    public String getName() {
        return getSimpleName();
    }

    public String getBlendName() {
        return super.getPendingCallback();
    }

    @Override
    public String getVertexSource() {
        return VERTEX_SOURCE;
    }

    @Override
    public String getFragmentSource() {
        return getFragmentShader();
    }

    @Override
    public String getClassName() {
        return getName();
    }

    @Override
    public String getPendingCallback() {
        return getBlendName();
    }
}
