/*
 * Builds the sharpening program from the shared vertex source, this fragment source and a map that
 * gives 0.0 for each of its three uniforms.
 */
package app.gpu.filter2;

import java.util.LinkedHashMap;
import java.util.Map;

import app.gpu.filter2.render.BitmapCache;

/**
 * Sharpness: each pixel minus its four neighbours (one texel away, given by imageWidthFactor and
 * imageHeightFactor) times sharpness; 0 leaves the image unchanged, negative values soften it.
 */
public final class SharpnessShader extends BitmapCache {
    public SharpnessShader() {
        // The result is centre × (1 + 4s) − s × (sum of the four neighbours). A flat area keeps
        // its value: centre 0.5, neighbours 0.5 and s 1 give 2.5 − 2.0 = 0.5. A brighter centre of
        // 0.6 gives 3.0 − 2.0 = 1.0, and clamp keeps the result within 0..1, while alpha comes
        // from the centre unchanged.
        super(VERTEX_SOURCE, "\n" +
                "        varying highp vec2 textureCoordinate;\n" +
                "\n" +
                "        uniform sampler2D inputImageTexture;\n" +
                "        uniform highp float imageWidthFactor;\n" +
                "        uniform highp float imageHeightFactor;\n" +
                "        uniform mediump float sharpness;\n" +
                "\n" +
                "        void main()\n" +
                "        {\n" +
                "            highp vec2 dx = vec2(imageWidthFactor, 0.0);\n" +
                "            highp vec2 dy = vec2(0.0, imageHeightFactor);\n" +
                "            lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "            mediump vec3 neighbours = texture2D(inputImageTexture, textureCoordinate - dx).rgb\n" +
                "                    + texture2D(inputImageTexture, textureCoordinate + dx).rgb\n" +
                "                    + texture2D(inputImageTexture, textureCoordinate + dy).rgb\n" +
                "                    + texture2D(inputImageTexture, textureCoordinate - dy).rgb;\n" +
                "            mediump vec3 sharpened = textureColor.rgb * (1.0 + 4.0 * sharpness) - neighbours * sharpness;\n" +
                "            gl_FragColor = vec4(clamp(sharpened, 0.0, 1.0), textureColor.w);\n" +
                "        }\n", defaults());
    }

    private static Map<String, Float> defaults() {
        // LinkedHashMap keeps the uniforms in the order they are put here.
        Map<String, Float> values = new LinkedHashMap<>();
        values.put("sharpness", 0.0f);
        // With both factors at 0.0, all five samples land on the same texel, so the output equals
        // the input whatever sharpness is: a centre c gives c(1 + 4s) − 4cs = c.
        values.put("imageWidthFactor", 0.0f);
        values.put("imageHeightFactor", 0.0f);
        return values;
    }
}
