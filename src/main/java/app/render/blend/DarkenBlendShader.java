/*
 * Holds a fixed GLSL fragment shader that darkens the uTexture0 layer by the uTexture1 layer,
 * along with two names for it. The constructor sets the three final fields once, and the getters
 * only return them.
 */
package app.render.blend;

import app.effect.shader.EffectShader;
import kotlin.jvm.internal.Intrinsics;

public final class DarkenBlendShader extends EffectShader {

    public final String simpleName;
    public final String blendName;
    public final String shaderSource;

    public DarkenBlendShader() {
        Class<DarkenBlendShader> javaClass = DarkenBlendShader.class;
        String simpleName = javaClass.getSimpleName();
        // The simple name of this named class is "DarkenBlendShader", so this null check never
        // fails.
        Intrinsics.checkNotNullExpressionValue(simpleName, "javaClass.simpleName");
        this.simpleName = simpleName;
        this.blendName = "DarkenBlend";
        // Top alpha under 0.003 keeps the bottom pixel. Otherwise each channel is
        // min(top*bottom.a, bottom*top.a) + top*(1-bottom.a) + bottom*(1-top.a), and the bottom
        // alpha is kept. Example: bottom 0.6 at alpha 1 and top 0.2 at alpha 0.5 give min(0.2,
        // 0.3) + 0 + 0.3 = 0.5. uIntensity then runs from the bottom (0) to this result (1), and
        // the output is clamped to [0,1]; samples are read at lowp.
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
                + "                    lowp vec4 bottom = texture2D(uTexture0, vTextureCoord0);\n"
                + "                    lowp vec4 top = texture2D(uTexture1, vTextureCoord1);\n"
                + "        \n"
                + "                    if (0.003 > top.a) {\n"
                + "                        gl_FragColor = bottom;\n"
                + "                        return;\n"
                + "                    }\n"
                + "                            \n"
                + "                    vec4 blend = vec4(min(top.rgb * bottom.a, bottom.rgb * top.a) + top.rgb * (1.0 - bottom.a) + bottom.rgb * (1.0 - top.a), bottom.a);\n"
                + "                \n"
                + "                    vec4 final = mix(bottom, blend, uIntensity);\n"
                + "                    final  = clamp(final, vec4(0.0), vec4(1.0));\n"
                + "                    \n"
                + "                    gl_FragColor = final;\n"
                + "                }\n"
                + "                ";
    }

    /**
     * Returns the GLSL text unchanged on every call.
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
