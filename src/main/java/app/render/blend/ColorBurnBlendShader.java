/*
 * Holds a fixed GLSL fragment shader that color-burns the uTexture1 layer onto the uTexture0
 * layer, along with two names for it. The constructor sets all three final fields once, and the
 * getters only return them.
 */
package app.render.blend;

import app.effect.shader.EffectShader;
import kotlin.jvm.internal.Intrinsics;

public final class ColorBurnBlendShader extends EffectShader {

    public final String simpleName;
    public final String blendName;
    public final String shaderSource;

    public ColorBurnBlendShader() {
        Class<ColorBurnBlendShader> javaClass = ColorBurnBlendShader.class;
        String simpleName = javaClass.getSimpleName();
        // getSimpleName on this named top-level class yields "ColorBurnBlendShader", so this
        // Kotlin null check always passes.
        Intrinsics.checkNotNullExpressionValue(simpleName, "javaClass.simpleName");
        this.simpleName = simpleName;
        this.blendName = "ColorBurnBlend";
        // Where top alpha is under 0.003, the bottom pixel is kept. Otherwise, per channel, temp =
        // clamp((1 - bottom) / top, 0, 1), and the burn value 1 - temp is weighted by bottom alpha
        // and added to each layer's uncovered share; alpha stays the bottom's. Example with both
        // alphas 1: bottom 0.6 and top 0.8 give temp 0.4/0.8 = 0.5 and a blend of 0.5. uIntensity
        // 0.5 then mixes this to 0.6*0.5 + 0.5*0.5 = 0.55, which is clamped to [0,1].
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
                + "                                                \n"
                + "                    mediump vec3 whiteColor = vec3(1.0);\n"
                + "\n"
                + "                    vec4 blend;\n"
                + "                    vec3 temp = clamp((whiteColor - bottom.rgb) / top.rgb, vec3(0.0), vec3(1.0));\n"
                + "                    blend.rgb = (whiteColor - temp)*bottom.a + top.rgb * (1.0 - bottom.a) + bottom.rgb * (1.0 - top.a);\n"
                + "                    blend.a = bottom.a;\n"
                + "                    vec4 final = mix(bottom, blend, uIntensity);\n"
                + "                    final  = clamp(final, vec4(0.0), vec4(1.0));\n"
                + "                    \n"
                + "                    gl_FragColor = final;\n"
                + "                }\n"
                + "                ";
    }

    /**
     * Returns the source built in the constructor. The shader reads the vTextureCoord0/1 varyings,
     * the uTexture0/1 samplers and the uIntensity uniform.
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
