/*
 * Carries a pin-light fragment shader. For each colour channel it takes a max or a min of bottom
 * against twice the top value, depending on whether twice the top exceeds top alpha. It clamps
 * that to [0, top.a], adds alpha-weighted top and bottom colours, and mixes from the bottom by
 * uIntensity. The constructor fills the final strings and the getters return them.
 */
package app.render.blend;

import app.effect.shader.EffectShader;
import kotlin.jvm.internal.Intrinsics;

public final class PinLightBlend extends EffectShader {

    public final String className;

    public final String blendName;

    public final String fragmentShader;

    public PinLightBlend() {
        super();

        // The null check cannot fail for a named class. getName() tracks the class name while
        // blendName is a fixed string.
        className = PinLightBlend.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(className, "javaClass.simpleName");
        blendName = "PinLightBlend";

        // Opaque example: bottom 0.3 and top 0.8 give 1.6 > 1, so the result is max(0.3, 0.6) =
        // 0.6. Top 0.2 gives 0.4 ≤ 1, so the result is min(0.3, 0.4) = 0.3. The terms top.rgb·(1 −
        // bottom.a) and bottom.rgb·(1 − top.a) vanish when both layers are opaque. Blend alpha is
        // bottom.a. Top alpha under 0.003 returns bottom.
        fragmentShader = "\n                precision mediump float;\n                \n                varying highp vec2 vTextureCoord0;\n                varying highp vec2 vTextureCoord1;\n    \n                uniform sampler2D uTexture0;\n                uniform sampler2D uTexture1;\n     \n                uniform float uIntensity;\n     \n                void main()\n                {\n                    mediump vec4 bottom = texture2D(uTexture0, vTextureCoord0);\n                    mediump vec4 top = texture2D(uTexture1, vTextureCoord1);\n                    \n                    if (0.003 > top.a) {\n                        gl_FragColor = bottom;\n                        return;\n                    }\n                      \n                    highp float r;\n                    if (2.0*top.r > top.a) {\n                        r = max(bottom.r*top.a, bottom.a*(2.0*top.r - top.a));\n                    } else {\n                        r = min(bottom.r*top.a, bottom.a*(2.0*top.r));\n                    }\n                    highp float g;\n                    if (2.0*top.g > top.a) {\n                        g = max(bottom.g*top.a, bottom.a*(2.0*top.g - top.a));\n                    } else {\n                        g = min(bottom.g*top.a, bottom.a*(2.0*top.g));\n                    }\n                    highp float b;\n                    if (2.0*top.b > top.a) {\n                        b = max(bottom.b*top.a, bottom.a*(2.0*top.b - top.a));\n                    } else {\n                        b = min(bottom.b*top.a, bottom.a*(2.0*top.b));\n                    }\n                    vec3 rgb = clamp(vec3(r,g,b), vec3(0.0), vec3(top.a)) + top.rgb * (1.0 - bottom.a) + bottom.rgb * (1.0 - top.a);\n                    vec4 blend = vec4(rgb, bottom.a);\n\n                    vec4 final = mix(bottom, blend, uIntensity);\n                    final  = clamp(final, vec4(0.0), vec4(1.0));\n                            \n                    gl_FragColor = final;\n                }\n                ";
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
