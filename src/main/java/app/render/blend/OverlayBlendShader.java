/*
 * Holds a fixed GLSL fragment shader that overlays the uTexture1 layer onto the uTexture0 layer,
 * along with two names for it. The constructor sets the three final fields once, and the getters
 * only return them. The per-channel formulas match a hard-light blend, but the branch is chosen by
 * the bottom layer's brightness against its own alpha.
 */
package app.render.blend;

import app.effect.shader.EffectShader;
import kotlin.jvm.internal.Intrinsics;

public final class OverlayBlendShader extends EffectShader {

    public final String simpleName;
    public final String blendName;
    public final String shaderSource;

    public OverlayBlendShader() {
        Class<OverlayBlendShader> javaClass = OverlayBlendShader.class;
        String simpleName = javaClass.getSimpleName();
        // getSimpleName of this named class yields "OverlayBlendShader", so this null check always
        // passes.
        Intrinsics.checkNotNullExpressionValue(simpleName, "javaClass.simpleName");
        this.simpleName = simpleName;
        this.blendName = "OverlayBlend";
        // Top alpha under 0.003 keeps the bottom pixel. Per channel, the code tests 2*bottom <
        // bottom.a. When that holds, it multiplies: 2*top*bottom. Otherwise it screens:
        // top.a*bottom.a - 2*(bottom.a-bottom)*(top.a-top). Both branches add top*(1-bottom.a) +
        // bottom*(1-top.a), and the bottom alpha is kept. With alphas 1 and top 0.5: bottom 0.3
        // gives 0.6 < 1, so 2*0.5*0.3 = 0.3. Bottom 0.7 gives 1.4 >= 1, so 1 - 2*0.3*0.5 = 0.7.
        this.shaderSource = "\n"
                + "                precision mediump float;\n"
                + "                \n"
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
                + "                               \n"
                + "                    mediump float ra;\n"
                + "                    if (2.0 * bottom.r < bottom.a) {\n"
                + "                        ra = 2.0 * top.r * bottom.r + top.r * (1.0 - bottom.a) + bottom.r * (1.0 - top.a);\n"
                + "                    } else {\n"
                + "                        ra = top.a * bottom.a - 2.0 * (bottom.a - bottom.r) * (top.a - top.r) + top.r * (1.0 - bottom.a) + bottom.r * (1.0 - top.a);\n"
                + "                    }\n"
                + "         \n"
                + "                    mediump float ga;\n"
                + "                    if (2.0 * bottom.g < bottom.a) {\n"
                + "                        ga = 2.0 * top.g * bottom.g + top.g * (1.0 - bottom.a) + bottom.g * (1.0 - top.a);\n"
                + "                    } else {\n"
                + "                        ga = top.a * bottom.a - 2.0 * (bottom.a - bottom.g) * (top.a - top.g) + top.g * (1.0 - bottom.a) + bottom.g * (1.0 - top.a);\n"
                + "                    }\n"
                + "         \n"
                + "                    mediump float ba;\n"
                + "                    if (2.0 * bottom.b < bottom.a) {\n"
                + "                        ba = 2.0 * top.b * bottom.b + top.b * (1.0 - bottom.a) + bottom.b * (1.0 - top.a);\n"
                + "                    } else {\n"
                + "                        ba = top.a * bottom.a - 2.0 * (bottom.a - bottom.b) * (top.a - top.b) + top.b * (1.0 - bottom.a) + bottom.b * (1.0 - top.a);\n"
                + "                    }\n"
                + "         \n"
                + "                    vec4 blend = vec4(ra, ga, ba, bottom.a);\n"
                + "                    \n"
                + "                    vec4 final = mix(bottom, blend, uIntensity);\n"
                + "                    final  = clamp(final, vec4(0.0), vec4(1.0));\n"
                + "                            \n"
                + "                    gl_FragColor = final;\n"
                + "                }\n"
                + "                ";
    }

    /**
     * Returns the source. uIntensity 0 returns the bottom color, 1 returns the full overlay, and
     * the output is clamped to [0,1] after mixing.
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
