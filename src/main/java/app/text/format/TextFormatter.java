package app.text.format;

/**
 * Fragment shaders of the blur (app.gfx.texture.shader). Each reads its input as u_Texture0 (the
 * Gaussian pass also u_Texture1) at v_TexCoord; u_Sigma is the sampling step in texture units.
 */
public final class TextFormatter {
    private static final String HEAD = "precision highp float;\n"
            + "varying vec2 v_TexCoord;\n"
            + "uniform sampler2D u_Texture0;\n";

    /** Nine taps of a Gaussian (2 taps to a sigma) along dir from tex. */
    private static final String GAUSS9 = "vec4 gauss9(sampler2D tex, vec2 dir) {\n"
            + "    vec4 sum = vec4(0.0);\n"
            + "    float total = 0.0;\n"
            + "    for (int i = -4; i <= 4; i++) {\n"
            + "        float w = exp(-float(i * i) / 8.0);\n"
            + "        sum += texture2D(tex, v_TexCoord + dir * float(i)) * w;\n"
            + "        total += w;\n"
            + "    }\n"
            + "    return sum / total;\n"
            + "}\n";

    private TextFormatter() {
    }

    /** The input copied into the blur's own (half-float where there is GLES 3.0) texture. */
    public static String getWarningText() {
        return HEAD
                + "void main() {\n"
                + "    gl_FragColor = texture2D(u_Texture0, v_TexCoord);\n"
                + "}\n";
    }

    /** The input blurred along x and y with steps of u_Sigma. */
    public static String getSuffixText() {
        return HEAD
                + "uniform float u_Sigma;\n"
                + GAUSS9
                + "void main() {\n"
                + "    gl_FragColor = 0.5 * (gauss9(u_Texture0, vec2(u_Sigma, 0.0)) + gauss9(u_Texture0, vec2(0.0, u_Sigma)));\n"
                + "}\n";
    }

    /** The input unchanged. */
    public static String getSymbolText() {
        return getWarningText();
    }

    /** The scaled-down input (u_Texture0) blurred with steps of u_Sigma, averaged with the blurred full-size one (u_Texture1). */
    public static String getHeaderText() {
        return HEAD
                + "uniform sampler2D u_Texture1;\n"
                + "uniform float u_Sigma;\n"
                + GAUSS9
                + "void main() {\n"
                + "    vec4 small = 0.5 * (gauss9(u_Texture0, vec2(u_Sigma, 0.0)) + gauss9(u_Texture0, vec2(0.0, u_Sigma)));\n"
                + "    gl_FragColor = 0.5 * (small + texture2D(u_Texture1, v_TexCoord));\n"
                + "}\n";
    }
}
