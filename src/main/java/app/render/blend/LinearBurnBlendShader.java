/*
 * Holds a fixed GLSL fragment shader that linear-burns the uTexture1 layer onto the uTexture0
 * layer, along with two names for it. The constructor sets the three final fields once, and the
 * getters only return them.
 */
package app.render.blend;

import app.effect.shader.EffectShader;
import kotlin.jvm.internal.Intrinsics;

public final class LinearBurnBlendShader extends EffectShader {

    public final String simpleName;
    public final String blendName;
    public final String shaderSource;

    public LinearBurnBlendShader() {
        Class<LinearBurnBlendShader> javaClass = LinearBurnBlendShader.class;
        String simpleName = javaClass.getSimpleName();
        // The simple name here is always "LinearBurnBlendShader", so this null check passes.
        Intrinsics.checkNotNullExpressionValue(simpleName, "javaClass.simpleName");
        this.simpleName = simpleName;
        this.blendName = "LinearBurnBlend";
        // Top alpha under 0.003 keeps the bottom pixel. Otherwise each channel is bottom + top -
        // top.a, clamped to [0,1], and the bottom alpha is kept; samples are lowp. With top alpha
        // 1: bottom 0.6 and top 0.7 give 0.3, while 0.3 and 0.4 give -0.3, which is clamped to 0.
        // The result is then mixed with the bottom by uIntensity and clamped again.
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
                + "                    \n"
                + "                    if (0.003 > top.a) {\n"
                + "                        gl_FragColor = bottom;\n"
                + "                        return;\n"
                + "                    }\n"
                + "                              \n"
                + "                    vec4 blend = vec4(clamp(bottom.rgb + top.rgb - vec3(1.0)*top.a, vec3(0.0), vec3(1.0)), bottom.a);\n"
                + "                    vec4 final = mix(bottom, blend, uIntensity);\n"
                + "                    final = clamp(final, vec4(0.0), vec4(1.0));\n"
                + "                            \n"
                + "                    gl_FragColor = final;\n"
                + "                }\n"
                + "                ";
    }

    /**
     * Returns the source string built once in the constructor.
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
