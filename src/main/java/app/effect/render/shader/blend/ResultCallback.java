package app.effect.render.shader.blend;

import app.effect.shader.EffectShader;

/**
 * Color dodge: brightens bottom by dividing it by the inverse of top.
 */
public final class ResultCallback extends EffectShader {

    @Override
    public String getBlendName() {
        return "ColorDodgeBlend";
    }

    @Override
    public String getFragmentShader() {
        return blendSource("",
                "                    blend = vec4(bottom.rgb / max(vec3(1.0) - top.rgb, vec3(0.001)), bottom.a);\n");
    }
}
