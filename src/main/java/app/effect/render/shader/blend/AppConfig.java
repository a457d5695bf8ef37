package app.effect.render.shader.blend;

import app.effect.shader.EffectShader;

/**
 * Lighten: the larger of bottom and top per channel.
 */
public final class AppConfig extends EffectShader {

    @Override
    public String getBlendName() {
        return "LightenBlend";
    }

    @Override
    public String getFragmentShader() {
        return blendSource("",
                "                    blend = max(bottom, top);\n");
    }
}
