/*
 * Builds a fragment shader that adds the top texture's colour to the bottom texture's, caps each
 * channel at 1.0 and mixes the bottom toward that sum by uIntensity. The fields are set once in
 * the constructor and the getters return them as they are.
 */
package app.render.blend;

import app.effect.shader.EffectShader;
import kotlin.jvm.internal.Intrinsics;

public final class LinearDodgeBlend extends EffectShader {

    public final String className;

    public final String blendName;

    public final String fragmentShader;

    public LinearDodgeBlend() {
        super();

        // The Kotlin null check throws if the simple name is null, which a named class does not
        // produce. Renaming the class changes getName() but not blendName.
        className = LinearDodgeBlend.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(className, "javaClass.simpleName");
        blendName = "LinearDodgeBlend";

        // Both samples are lowp. Example: bottom 0.7 plus top 0.5 is 1.2, clamped to 1.0, and
        // uIntensity 0.5 gives 0.85. Top alpha below 0.003 keeps the bottom pixel, and the blended
        // alpha is bottom.a.
        fragmentShader = "\n                precision mediump float;\n                \n                varying highp vec2 vTextureCoord0;\n                varying highp vec2 vTextureCoord1;\n    \n                uniform sampler2D uTexture0;\n                uniform sampler2D uTexture1;\n     \n                uniform float uIntensity;\n     \n                void main()\n                {\n                    lowp vec4 bottom = texture2D(uTexture0, vTextureCoord0);\n                    lowp vec4 top = texture2D(uTexture1, vTextureCoord1);\n                    \n                    if (0.003 > top.a) {\n                        gl_FragColor = bottom;\n                        return;\n                    }\n                              \n                    vec4 blend = vec4(clamp(bottom.rgb + top.rgb, vec3(0.0), vec3(1.0)), bottom.a);\n                    vec4 final = mix(bottom, blend, uIntensity);\n                    final  = clamp(final, vec4(0.0), vec4(1.0));\n                            \n                    gl_FragColor = final;\n                }\n                ";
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
