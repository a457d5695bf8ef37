package app.effect.render.shader.blend;

import app.effect.shader.EffectShader;

/**
 * Exclusion: bottom + top - 2 * bottom * top per channel, a softer difference.
 */
public final class StringLookup extends EffectShader {

    @Override
    public String getBlendName() {
        return "ExclusionBlend";
    }

    @Override
    public String getFragmentShader() {
        return blendSource("",
                "                    blend = vec4(bottom.rgb + top.rgb - 2.0 * bottom.rgb * top.rgb, bottom.a);\n");
    }
}
