/*
 * Supplies a GLSL ES fragment shader that samples a bottom colour from uTexture0 and a top colour
 * from uTexture1, takes their per-channel absolute difference, and mixes from bottom toward that
 * result by uIntensity. The constructor fills three final strings and each getter only returns one
 * of them.
 */
package app.render.blend;

import app.effect.shader.EffectShader;
import kotlin.jvm.internal.Intrinsics;

public final class DifferenceBlend extends EffectShader {

    public final String className;

    public final String blendName;

    public final String fragmentShader;

    public DifferenceBlend() {
        super();

        // getName() returns this simple name, so it changes if the class is renamed, while
        // blendName stays a fixed literal.
        className = DifferenceBlend.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(className, "javaClass.simpleName");
        blendName = "DifferenceBlend";

        // Example: bottom 0.8 and top 0.3 give 0.5, and uIntensity 0.5 mixes that to 0.65. Top
        // alpha under 0.003 returns bottom unchanged, and blend keeps bottom.a as its alpha.
        fragmentShader = "\n                precision mediump float;\n                \n                varying highp vec2 vTextureCoord0;\n                varying highp vec2 vTextureCoord1;\n    \n                uniform sampler2D uTexture0;\n                uniform sampler2D uTexture1;\n     \n                uniform float uIntensity;\n     \n                void main()\n                {\n                    mediump vec4 bottom = texture2D(uTexture0, vTextureCoord0);\n                    mediump vec4 top = texture2D(uTexture1, vTextureCoord1);\n                    \n                    if (0.003 > top.a) {\n                        gl_FragColor = bottom;\n                        return;\n                    }\n                      \n                    vec4 blend = vec4(abs(top.rgb - bottom.rgb), bottom.a);\n                    vec4 final = mix(bottom, blend, uIntensity);\n                    final  = clamp(final, vec4(0.0), vec4(1.0));\n                            \n                    gl_FragColor = final;\n                }\n                ";
    }

    @Override
    public String getFragmentShader() {
        return this.fragmentShader;
    }

    @Override
    public String getName() {
        return this.className;
    }

    @Override
    public String getBlendName() {
        return this.blendName;
    }
}
