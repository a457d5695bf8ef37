/*
 * Supplies a fragment shader that adjusts highlights through a uHighlights uniform. The three
 * overridden getters return the runtime class name, the label "Highlights" and the shader text.
 * The shader works on un-premultiplied color. It rescales each pixel so its luminance shifts by a
 * computed highlight term, then multiplies alpha back in.
 */
package app.effect.shader;

public final class AppConfig extends Dispatcher {

    public final String pollState = AppConfig.class.getSimpleName();

    @Override
    public String getClassName() {
        return pollState;
    }

    public final String pendingCallback = "Highlights";

    @Override
    public String getPendingCallback() {
        return pendingCallback;
    }

    /**
     * Pixels with alpha under 0.03 pass unchanged. Luminance L is the rgb sum times 0.3.
     * uHighlights must stay below 2.0 because the exponents divide by 2.0-uHighlights. The
     * highlight term is never negative. With uHighlights 0 and L 0.9 the pows give 0.316 and 0.08,
     * so 1-(0.316-0.08)-0.9 is -0.136 and highlight becomes 0.136. With uHighlights 1 the inner
     * value is 0.8*(1-L)^2, so highlight is 0. rgb is then scaled by (L+shadow+highlight)/L,
     * re-premultiplied and clamped to alpha.
     */
    public final String shaderSource = "\n" +
            "            precision mediump float;\n" +
            "\n" +
            "            varying highp vec2 vTextureCoord0;\n" +
            "            \n" +
            "            uniform sampler2D uTexture0;\n" +
            "            uniform lowp float uHighlights;\n" +
            "            \n" +
            "            const mediump vec3 luminanceWeighting = vec3(0.3, 0.3, 0.3);\n" +
            "            \n" +
            "            void main()\n" +
            "            {\n" +
            "                lowp vec4 source = texture2D(uTexture0, vTextureCoord0);\n" +
            "                if (0.03 > source.a) {\n" +
            "                    gl_FragColor = source;\n" +
            "                    return;\n" +
            "                }\n" +
            "                \n" +
            "                source.rgb /= source.a;\n" +
            "                source.rgb = clamp(source.rgb, vec3(0.0), vec3(1.0));\n" +
            "                mediump float luminance = dot(source.rgb, luminanceWeighting);\n" +
            "                mediump float shadows = 0.0;\n" +
            "                mediump float shadow = clamp((pow(luminance, 1.0/(shadows+1.0)) + (-0.76)*pow(luminance, 2.0/(shadows+1.0))) - luminance, 0.0, 1.0);\n" +
            "                mediump float highlight = -clamp((1.0 - (pow(1.0-luminance, 1.0/(2.0-uHighlights)) + (-0.8)*pow(1.0-luminance, 2.0/(2.0-uHighlights)))) - luminance, -1.0, 0.0);\n" +
            "                lowp vec3 result = vec3(0.0, 0.0, 0.0) + ((luminance + shadow + highlight) - 0.0) * ((source.rgb - vec3(0.0, 0.0, 0.0))/(luminance - 0.0));\n" +
            "                result = clamp(result*source.a, vec3(0.0), vec3(source.a));\n" +
            "                            \n" +
            "                gl_FragColor = vec4(result.rgb, source.a);\n" +
            "            }\n" +
            "            ";

    @Override
    public String getFragmentSource() {
        return shaderSource;
    }

}
