/*
 * Holds a fragment shader computing bottom + 2·top − top.a per colour channel, clamped to [0, 1],
 * then mixed from the bottom colour by uIntensity. The three strings are assigned in the
 * constructor and exposed unchanged through the overridden getters.
 */
package app.render.blend;

import app.effect.shader.EffectShader;
import kotlin.jvm.internal.Intrinsics;

public final class LinearLightBlend extends EffectShader {

    public final String className;

    public final String blendName;

    public final String fragmentShader;

    public LinearLightBlend() {
        super();

        // The class name feeds getName(), so a rename changes it, whereas the literal blendName
        // does not follow.
        className = LinearLightBlend.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(className, "javaClass.simpleName");
        blendName = "LinearLightBlend";

        // With an opaque top, bottom 0.4 and top 0.6 give 0.4 + 1.2 − 1.0 = 0.6, while top 0.2
        // gives −0.2, clamped to 0. The channel sums are highp. A top alpha under 0.003 returns
        // the bottom sample untouched, and the result keeps bottom.a.
        fragmentShader = "\n                precision mediump float;\n                \n                varying highp vec2 vTextureCoord0;\n                varying highp vec2 vTextureCoord1;\n    \n                uniform sampler2D uTexture0;\n                uniform sampler2D uTexture1;\n     \n                uniform float uIntensity;\n     \n                void main()\n                {\n                    mediump vec4 bottom = texture2D(uTexture0, vTextureCoord0);\n                    mediump vec4 top = texture2D(uTexture1, vTextureCoord1);\n                    \n                    if (0.003 > top.a) {\n                        gl_FragColor = bottom;\n                        return;\n                    }\n                                          \n                    highp float r = bottom.r + 2.0*top.r - top.a;\n                    highp float g = bottom.g + 2.0*top.g - top.a;\n                    highp float b = bottom.b + 2.0*top.b - top.a;\n\n                    vec3 rgb = clamp(vec3(r,g,b), vec3(0.0), vec3(1.0));\n\n                    vec4 blend = vec4(rgb, bottom.a);\n\n                    vec4 final = mix(bottom, blend, uIntensity);\n                    final  = clamp(final, vec4(0.0), vec4(1.0));\n                            \n                    gl_FragColor = final;\n                }\n                ";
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
