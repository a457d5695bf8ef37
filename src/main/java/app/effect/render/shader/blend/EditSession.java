package app.effect.render.shader.blend;

import app.effect.shader.EffectShader;

/**
 * Saturation blend: the chroma of top (the length of I and Q in YIQ) with the hue and brightness of bottom.
 */
public final class EditSession extends EffectShader {

    @Override
    public String getBlendName() {
        return "SaturationBlend";
    }

    @Override
    public String getFragmentShader() {
        return blendSource("                const mat3 toYiq = mat3(0.299, 0.596, 0.211, 0.587, -0.274, -0.523, 0.114, -0.322, 0.312);\n"
                + "                const mat3 toRgb = mat3(1.0, 1.0, 1.0, 0.956, -0.272, -1.106, 0.621, -0.647, 1.703);\n",
                "                    vec3 b = toYiq * bottom.rgb;\n"
                + "                    vec3 t = toYiq * top.rgb;\n"
                + "                    float chroma = length(b.yz);\n"
                + "                    vec2 direction = chroma > 0.0001 ? b.yz / chroma : vec2(0.0);\n"
                + "                    blend = vec4(toRgb * vec3(b.x, length(t.yz) * direction), bottom.a);\n");
    }
}
