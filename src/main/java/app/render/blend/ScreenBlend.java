/*
 * Provides a screen-blend fragment shader, 1 − (1 − top)(1 − bottom) per component, which is then
 * mixed from the bottom sample by uIntensity and clamped. Construction stores the strings that the
 * three getters return.
 */
package app.render.blend;

import app.effect.shader.EffectShader;
import kotlin.jvm.internal.Intrinsics;

public final class ScreenBlend extends EffectShader {

    public final String className;

    public final String blendName;

    public final String fragmentShader;

    public ScreenBlend() {
        super();

        // getName() comes from the class's simple name and changes with a rename, whereas
        // blendName is a literal.
        className = ScreenBlend.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(className, "javaClass.simpleName");
        blendName = "ScreenBlend";

        // Samples are lowp. Example: top 0.5 and bottom 0.4 give 1 − 0.5·0.6 = 0.7, mixed at
        // uIntensity 0.5 to 0.55. The formula also covers alpha, so two opaque layers stay at 1.0.
        // Top alpha under 0.003 keeps the bottom pixel.
        fragmentShader = "\n                precision mediump float;\n                \n                varying highp vec2 vTextureCoord0;\n                varying highp vec2 vTextureCoord1;\n    \n                uniform sampler2D uTexture0;\n                uniform sampler2D uTexture1;\n    \n                uniform float uIntensity;\n    \n                void main()\n                {\n                    lowp vec4 bottom = texture2D(uTexture0, vTextureCoord0);\n                    lowp vec4 top = texture2D(uTexture1, vTextureCoord1);\n                    \n                    if (0.003 > top.a) {\n                        gl_FragColor = bottom;\n                        return;\n                    }\n                          \n                    mediump vec4 whiteColor = vec4(1.0);\n                    vec4 blend = whiteColor - ((whiteColor - top) * (whiteColor - bottom));\n                    \n                    vec4 final = mix(bottom, blend, uIntensity);\n                    final  = clamp(final, vec4(0.0), vec4(1.0));\n                            \n                    gl_FragColor = final;\n                }\n                ";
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
