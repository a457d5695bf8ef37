package app.effect.render.shader.blend;

import app.effect.shader.EffectShader;

/**
 * Soft light: (1 - 2t) * b * b + 2 * t * b per channel, a gentle overlay.
 */
public final class MenuItemHolder extends EffectShader {

    @Override
    public String getBlendName() {
        return "SoftLightBlend";
    }

    @Override
    public String getFragmentShader() {
        return blendSource("",
                "                    blend = vec4((vec3(1.0) - 2.0 * top.rgb) * bottom.rgb * bottom.rgb + 2.0 * top.rgb * bottom.rgb, bottom.a);\n");
    }
}
