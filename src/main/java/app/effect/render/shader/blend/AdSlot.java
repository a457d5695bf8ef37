package app.effect.render.shader.blend;

import app.effect.shader.EffectShader;

/**
 * Hard mix: each channel is 1 where bottom + top reaches 1, else 0.
 */
public final class AdSlot extends EffectShader {

    @Override
    public String getBlendName() {
        return "HardMixBlend";
    }

    @Override
    public String getFragmentShader() {
        return blendSource("",
                "                    blend = vec4(step(vec3(1.0), bottom.rgb + top.rgb), bottom.a);\n");
    }
}
