/*
 * Defines a fragment shader that multiplies the bottom and top samples and adds each one weighted
 * by the other's missing alpha, then mixes from the bottom toward that by uIntensity. The
 * constructor sets the strings that the getters return.
 */
package app.render.blend;

import app.effect.shader.EffectShader;
import kotlin.jvm.internal.Intrinsics;

public final class MultiplyBlend extends EffectShader {

    public final String className;

    public final String blendName;

    public final String fragmentShader;

    public MultiplyBlend() {
        super();

        // getName() reports this runtime simple name, and blendName is a separate literal that
        // stays put if the class is renamed.
        className = MultiplyBlend.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(className, "javaClass.simpleName");
        blendName = "MultiplyBlend";

        // Unlike the difference and dodge shaders, the formula runs on all four components, so
        // alpha is blended too. Both opaque: bottom 0.5 times top 0.4 is 0.2, and alpha stays 1.0.
        // A near-transparent top (alpha under 0.003) returns bottom.
        fragmentShader = "\n                precision mediump float;\n                \n                uniform sampler2D uTexture0;\n                uniform sampler2D uTexture1;\n    \n                varying highp vec2 vTextureCoord0;\n                varying highp vec2 vTextureCoord1;\n    \n                uniform float uIntensity;\n    \n                void main()\n                {\n                    mediump vec4 bottom = texture2D(uTexture0, vTextureCoord0);\n                    mediump vec4 top = texture2D(uTexture1, vTextureCoord1);\n\n                    if (0.003 > top.a) {\n                        gl_FragColor = bottom;\n                        return;\n                    }\n                                \n                    vec4 blend = bottom*top + top * (1.0 - bottom.a) + bottom * (1.0 - top.a);\n                    vec4 final = mix(bottom, blend, uIntensity);\n                    final  = clamp(final, vec4(0.0), vec4(1.0));\n                    \n                    gl_FragColor = final;\n                }\n                ";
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
