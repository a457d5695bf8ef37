package imaging.gl.core.filter.shape;

/**
 * Stand-in for the library's box blur: the mean of the (2 * radius + 1)² texels around each one,
 * mixed into the input by strength (0 keeps the input, 1 is the full blur).
 */
public class CacheManager extends imaging.gl.core.filter.CacheManager {
    private final int radius;
    private final float strength;

    public CacheManager(int radius, float strength) {
        this.radius = radius;
        this.strength = strength;
    }

    @Override
    public String getShaderSource() {
        int side = 2 * radius + 1;
        return "precision mediump float;\n"
                + "varying vec2 v_TexCoord;\n"
                + "uniform sampler2D u_Texture0;\n"
                + "uniform vec2 u_Texel;\n"
                + "void main() {\n"
                + "    vec4 sum = vec4(0.0);\n"
                + "    for (int x = -" + radius + "; x <= " + radius + "; x++) {\n"
                + "        for (int y = -" + radius + "; y <= " + radius + "; y++) {\n"
                + "            sum += texture2D(u_Texture0, v_TexCoord + vec2(float(x), float(y)) * u_Texel);\n"
                + "        }\n"
                + "    }\n"
                + "    gl_FragColor = mix(texture2D(u_Texture0, v_TexCoord), sum / " + (side * side) + ".0, " + strength + ");\n"
                + "}\n";
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        android.opengl.GLES20.glUniform2f(android.opengl.GLES20.glGetUniformLocation(programHandle, "u_Texel"),
                1f / Math.max(1, getWidth()), 1f / Math.max(1, getHeight()));
    }
}
