/*
 * Holds a fixed GLSL fragment shader that applies a vivid-light blend of the uTexture1 layer onto
 * the uTexture0 layer, along with two names for it. The constructor sets the three final fields
 * once, and the getters only return them. Each channel either burns or dodges the bottom,
 * depending on whether the top value is at most half its alpha.
 */
package app.render.blend;

import app.effect.shader.EffectShader;
import kotlin.jvm.internal.Intrinsics;

public final class VividLightBlendShader extends EffectShader {

    public final String simpleName;
    public final String blendName;
    public final String shaderSource;

    public VividLightBlendShader() {
        Class<VividLightBlendShader> javaClass = VividLightBlendShader.class;
        String simpleName = javaClass.getSimpleName();
        // getSimpleName of this named class is "VividLightBlendShader", so this null check never
        // fails.
        Intrinsics.checkNotNullExpressionValue(simpleName, "javaClass.simpleName");
        this.simpleName = simpleName;
        this.blendName = "VividLightBlend";
        // Top alpha under 0.003 keeps the bottom pixel. If 2*top <= top.a, the channel burns:
        // bottom*top.a - (bottom.a-bottom)*top.a*(top.a-2*top)/(2*top). Otherwise it dodges:
        // bottom*top.a + bottom*top.a*(2*top-top.a)/(2*top.a-2*top). Each term is clamped to [0,
        // top.a] and then gets top*(1-bottom.a) + bottom*(1-top.a) added; alpha stays the
        // bottom's. With alphas 1 and bottom 0.6: top 0.25 gives 0.6 - 0.4*0.5/0.5 = 0.2. Top 0.75
        // gives 0.6 + 0.6*0.5/0.5 = 1.2, clamped to 1.
        this.shaderSource = "\n"
                + "                precision mediump float;\n"
                + "                varying highp vec2 vTextureCoord0;\n"
                + "                varying highp vec2 vTextureCoord1;\n"
                + "    \n"
                + "                uniform sampler2D uTexture0;\n"
                + "                uniform sampler2D uTexture1;\n"
                + "    \n"
                + "                uniform float uIntensity;\n"
                + "    \n"
                + "                void main()\n"
                + "                {\n"
                + "                    mediump vec4 bottom = texture2D(uTexture0, vTextureCoord0);\n"
                + "                    mediump vec4 top = texture2D(uTexture1, vTextureCoord1);\n"
                + "                    \n"
                + "                    if (0.003 > top.a) {\n"
                + "                        gl_FragColor = bottom;\n"
                + "                        return;\n"
                + "                    }\n"
                + "                      \n"
                + "                    highp float ra;\n"
                + "                    if (2.0 * top.r <= top.a) {\n"
                + "                        ra = clamp(bottom.r*top.a - (bottom.a - bottom.r)*top.a * (top.a - 2.0*top.r) / (2.0*top.r), 0.0, top.a) + top.r * (1.0 - bottom.a) + bottom.r * (1.0 - top.a);\n"
                + "                    } else {\n"
                + "                        ra = clamp(bottom.r*top.a + (bottom.r*top.a*(2.0*top.r-top.a))/(2.0*top.a-2.0*top.r), 0.0, top.a) + top.r * (1.0 - bottom.a) + bottom.r * (1.0 - top.a);\n"
                + "                    }\n"
                + "         \n"
                + "                    highp float ga;\n"
                + "                    if (2.0 * top.g <= top.a) {\n"
                + "                        ga = clamp(bottom.g*top.a  - (bottom.a - bottom.g)*top.a * (top.a - 2.0*top.g) / (2.0*top.g), 0.0, top.a) + top.g * (1.0 - bottom.a) + bottom.g * (1.0 - top.a);\n"
                + "                    } else {\n"
                + "                        ga = clamp(bottom.g*top.a  + (bottom.g*top.a*(2.0*top.g-top.a))/(2.0*top.a-2.0*top.g), 0.0, top.a) + top.g * (1.0 - bottom.a) + bottom.g * (1.0 - top.a);\n"
                + "                    }\n"
                + "         \n"
                + "                    highp float ba;\n"
                + "                    if (2.0 * top.b <= top.a) {\n"
                + "                        ba = clamp(bottom.b*top.a - (bottom.a - bottom.b)*top.a * (top.a - 2.0*top.b) / (2.0*top.b), 0.0, top.a) + top.b * (1.0 - bottom.a) + bottom.b * (1.0 - top.a);\n"
                + "                    } else {\n"
                + "                        ba = clamp(bottom.b*top.a + (bottom.b*top.a*(2.0*top.b-top.a))/(2.0*top.a-2.0*top.b), 0.0, top.a) + top.b * (1.0 - bottom.a) + bottom.b * (1.0 - top.a);\n"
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
     * Returns the source. uIntensity 0 gives the bottom unchanged and 1 gives the full vivid-light
     * result; the output is clamped to [0,1].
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
