package app.effect.render.shader.blend;

import app.effect.shader.EffectShader;

/**
 * Darker colour: of the two whole colours, the one with the lower luminance.
 */
public final class DeepLinkRouter extends EffectShader {

    @Override
    public String getBlendName() {
        return "DarkerColorBlend";
    }

    @Override
    public String getFragmentShader() {
        return blendSource("",
                "                    vec3 weights = vec3(0.2125, 0.7154, 0.0721);\n"
                + "                    if (dot(top.rgb, weights) > dot(bottom.rgb, weights)) blend = bottom;\n");
    }
}
