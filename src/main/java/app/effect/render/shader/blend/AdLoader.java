package app.effect.render.shader.blend;

import app.effect.shader.EffectShader;

/**
 * Hue blend: the hue of top (the angle of I and Q in YIQ) with the chroma and brightness of bottom.
 */
public final class AdLoader extends EffectShader {

    @Override
    public String getBlendName() {
        return "HueBlend";
    }

    @Override
    public String getFragmentShader() {
        return blendSource("                const mat3 toYiq = mat3(0.299, 0.596, 0.211, 0.587, -0.274, -0.523, 0.114, -0.322, 0.312);\n"
                + "                const mat3 toRgb = mat3(1.0, 1.0, 1.0, 0.956, -0.272, -1.106, 0.621, -0.647, 1.703);\n",
                "                    vec3 b = toYiq * bottom.rgb;\n"
                + "                    vec3 t = toYiq * top.rgb;\n"
                + "                    float angle = atan(t.z, t.y);\n"
                + "                    blend = vec4(toRgb * vec3(b.x, length(b.yz) * vec2(cos(angle), sin(angle))), bottom.a);\n");
    }
}
