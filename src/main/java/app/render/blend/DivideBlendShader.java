/*
 * Holds a fixed GLSL fragment shader that divides the uTexture0 layer by the uTexture1 layer
 * channel by channel, along with two names for it. The constructor fills the three final fields
 * once, and the getters only return them. Its blended alpha is the union of both layers' alphas
 * rather than the bottom alpha alone.
 */
package app.render.blend;

import app.effect.shader.EffectShader;
import kotlin.jvm.internal.Intrinsics;

public final class DivideBlendShader extends EffectShader {

    public final String simpleName;
    public final String blendName;
    public final String shaderSource;

    public DivideBlendShader() {
        Class<DivideBlendShader> javaClass = DivideBlendShader.class;
        String simpleName = javaClass.getSimpleName();
        // getSimpleName of this named class is "DivideBlendShader", so this null check always
        // passes.
        Intrinsics.checkNotNullExpressionValue(simpleName, "javaClass.simpleName");
        this.simpleName = simpleName;
        this.blendName = "DivideBlend";
        // Pixels with top alpha under 0.003 keep the bottom color. Each channel then takes one of
        // two branches. If bottom/top exceeds bottom.a/top.a, the divide term saturates to
        // top.a*bottom.a; otherwise it is bottom*top.a*top.a/top. Both branches add
        // top*(1-bottom.a) + bottom*(1-top.a). With both alphas 1: bottom 0.4 and top 0.8 give
        // 0.5, not above 1, so the result is 0.4/0.8 = 0.5. Bottom 0.9 and top 0.5 give 1.8 > 1,
        // so the result is 1.0. Alpha is top.a + bottom.a - top.a*bottom.a, so 0.5 and 0.5 give
        // 0.75.
        this.shaderSource = "\n"
                + "                precision mediump float;\n"
                + "                 \n"
                + "                varying highp vec2 vTextureCoord0;\n"
                + "                varying highp vec2 vTextureCoord1;\n"
                + "    \n"
                + "                uniform sampler2D uTexture0;\n"
                + "                uniform sampler2D uTexture1;\n"
                + "     \n"
                + "                uniform float uIntensity;\n"
                + "     \n"
                + "                void main()\n"
                + "                {\n"
                + "                    mediump vec4 bottom = texture2D(uTexture0, vTextureCoord0);\n"
                + "                    mediump vec4 top = texture2D(uTexture1, vTextureCoord1);\n"
                + "                    \n"
                + "                    if (0.003 > top.a) {\n"
                + "                        gl_FragColor = bottom;\n"
                + "                        return;\n"
                + "                    }\n"
                + "                              \n"
                + "                    mediump float ra;\n"
                + "                    if (top.a == 0.0 || ((bottom.r / top.r) > (bottom.a / top.a)))\n"
                + "                        ra = top.a * bottom.a + top.r * (1.0 - bottom.a) + bottom.r * (1.0 - top.a);\n"
                + "                    else\n"
                + "                        ra = (bottom.r * top.a * top.a) / top.r + top.r * (1.0 - bottom.a) + bottom.r * (1.0 - top.a);\n"
                + "                        \n"
                + "                    mediump float ga;\n"
                + "                    if (top.a == 0.0 || ((bottom.g / top.g) > (bottom.a / top.a)))\n"
                + "                        ga = top.a * bottom.a + top.g * (1.0 - bottom.a) + bottom.g * (1.0 - top.a);\n"
                + "                    else\n"
                + "                        ga = (bottom.g * top.a * top.a) / top.g + top.g * (1.0 - bottom.a) + bottom.g * (1.0 - top.a);\n"
                + "    \n"
                + "                    mediump float ba;\n"
                + "                    if (top.a == 0.0 || ((bottom.b / top.b) > (bottom.a / top.a)))\n"
                + "                        ba = top.a * bottom.a + top.b * (1.0 - bottom.a) + bottom.b * (1.0 - top.a);\n"
                + "                    else\n"
                + "                        ba = (bottom.b * top.a * top.a) / top.b + top.b * (1.0 - bottom.a) + bottom.b * (1.0 - top.a);\n"
                + "    \n"
                + "                    mediump float a = top.a + bottom.a - top.a * bottom.a;\n"
                + "       \n"
                + "                    vec4 blend = vec4(ra, ga, ba, a);\n"
                + "                    \n"
                + "                    vec4 final = mix(bottom, blend, uIntensity);\n"
                + "                    final  = clamp(final, vec4(0.0), vec4(1.0));\n"
                + "                            \n"
                + "                    gl_FragColor = final;                    \n"
                + "                }\n"
                + "                ";
    }

    /**
     * Returns the source. The shader treats uTexture0 as the dividend layer and uTexture1 as the
     * divisor. uIntensity 0 gives the bottom pixel, 1 gives the full divide result, and the output
     * is clamped to [0,1].
     */
    @Override
    public String getShaderSource() {
        return this.shaderSource;
    }

    @Override
    public String getSimpleName() {
        return this.simpleName;
    }

    @Override
    public String getBlendName() {
        return this.blendName;
    }
}
