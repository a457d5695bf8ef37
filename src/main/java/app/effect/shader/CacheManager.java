/*
 * Supplies a fragment shader labelled "BokenBlur" that samples thirteen nearby texels for every
 * pixel and keeps the brightest one, so bright spots spread outward. The overridden getters return
 * the runtime class name, that label and the shader text. uWidth and uHeight must hold the texture
 * size in pixels for the offsets to step by whole texels.
 */
package app.effect.shader;

public final class CacheManager extends Dispatcher {

    public final String pollState = CacheManager.class.getSimpleName();

    @Override
    public String getClassName() {
        return pollState;
    }

    public final String pendingCallback = "BokenBlur";

    @Override
    public String getPendingCallback() {
        return pendingCallback;
    }

    /**
     * Offsets reach at most three texels from the center. Each is scaled by (1/uWidth, 1/uHeight),
     * so on a 1000x500 texture offset (2,2) shifts the coordinate by (0.002, 0.004). Brightness
     * weights rgb by 0.3, 0.6 and 0.1, and only a strictly brighter sample replaces the pick. Ties
     * therefore keep the earlier offset, and an area where every sample scores 0 leaves the pick
     * at vec4(0). The pick is un-premultiplied by its own alpha, giving rgb 0 if that alpha is 0.
     * It is then re-premultiplied by the center texel's alpha, which also becomes the output
     * alpha, and clamped to it.
     */
    public final String shaderSource = "\n" +
            "            precision highp float;\n" +
            "            \n" +
            "            uniform sampler2D uTexture0;\n" +
            "\n" +
            "            uniform float uWidth;\n" +
            "            uniform float uHeight;\n" +
            "            \n" +
            "            varying vec2 vTextureCoord0;\n" +
            "\n" +
            "            void main()\n" +
            "            {\n" +
            "                vec2 originWH = vec2(uWidth, uHeight);\n" +
            "                vec2 originXY = vTextureCoord0*originWH;\n" +
            "                float widthStep = 1.0/(uWidth);\n" +
            "                float heightStep = 1.0/(uHeight);\n" +
            "                vec2 whStep = vec2(widthStep, heightStep);\n" +
            "                vec3 f = vec3(0.3, 0.6, 0.1);\n" +
            "\n" +
            "                vec4 colorMax[4];\n" +
            "                colorMax[0] = vec4(0.0);\n" +
            "                colorMax[1] = vec4(0.0);\n" +
            "                colorMax[2] = vec4(0.0);\n" +
            "                colorMax[3] = vec4(0.0);\n" +
            "                vec4 color = vec4(0.0);\n" +
            "                float brightness = 0.0;\n" +
            "                float brightnessMax = 0.0;\n" +
            "                colorMax[0] = color;\n" +
            "\n" +
            "                vec2 offset[13];\n" +
            "                offset[0] = vec2(0.0, 3.0);\n" +
            "                offset[1] = vec2(-2.0, 2.0);\n" +
            "                offset[2] = vec2(2.0, 2.0);\n" +
            "                offset[3] = vec2(-1.0, 1.0);\n" +
            "                offset[4] = vec2(1.0, 1.0);\n" +
            "                offset[5] = vec2(-3.0, 0.0);\n" +
            "                offset[6] = vec2(0.0, 0.0);\n" +
            "                offset[7] = vec2(3.0, 0.0);\n" +
            "                offset[8] = vec2(-1.0, -1.0);\n" +
            "                offset[9] = vec2(1.0, -1.0);\n" +
            "                offset[10] = vec2(-2.0, -2.0);\n" +
            "                offset[11] = vec2(2.0, -2.0);\n" +
            "                offset[12] = vec2(0.0, -3.0);\n" +
            "                for (int i=0; i<13; i++) {\n" +
            "                    color = texture2D(uTexture0, vTextureCoord0+whStep*offset[i]);\n" +
            "                    brightness = dot(color.rgb, f);\n" +
            "                    if (brightness > brightnessMax) {\n" +
            "                        brightnessMax = brightness;\n" +
            "                        colorMax[0] = color;\n" +
            "                    }   \n" +
            "                }\n" +
            "                float a = texture2D(uTexture0, vTextureCoord0).a;\n" +
            "                \n" +
            "                vec4 finalColor = colorMax[0];\n" +
            "                finalColor.rgb = finalColor.a > 0.0 ? a*finalColor.rgb/finalColor.a : vec3(0.0); \n" +
            "                finalColor.a = a;\n" +
            "                finalColor = clamp(finalColor, vec4(0.0), vec4(a));    \n" +
            "                \n" +
            "                gl_FragColor = finalColor;\n" +
            "            }\n" +
            "        ";

    @Override
    public String getFragmentSource() {
        return shaderSource;
    }

}
