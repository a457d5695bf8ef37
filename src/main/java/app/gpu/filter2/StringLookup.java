/*
 * Builds the saturation program from the shared vertex source and this fragment source, with
 * saturation starting at 1.0, which leaves colours as they are.
 */
package app.gpu.filter2;

import java.util.Collections;

import app.gpu.filter2.render.BitmapCache;

/**
 * Saturation: mixes each colour with its luminance; 0 gives grey, 1 the original, 2 twice as
 * vivid.
 */
public final class StringLookup extends BitmapCache {
    public StringLookup() {
        // The weights add up to 1.0, so grey stays grey. mix(grey, colour, t) = grey + (colour −
        // grey) × t, so pure red, with luminance 0.2125, becomes (0.606, 0.106, 0.106) at t = 0.5.
        super(VERTEX_SOURCE, "\n" +
                "        varying highp vec2 textureCoordinate;\n" +
                "\n" +
                "        uniform sampler2D inputImageTexture;\n" +
                "        uniform lowp float saturation;\n" +
                "\n" +
                "        const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
                "\n" +
                "        void main()\n" +
                "        {\n" +
                "            lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "            lowp float luminance = dot(textureColor.rgb, luminanceWeighting);\n" +
                "            lowp vec3 greyScaleColor = vec3(luminance);\n" +
                "            gl_FragColor = vec4(mix(greyScaleColor, textureColor.rgb, saturation), textureColor.w);\n" +
                "        }\n", Collections.singletonMap("saturation", 1.0f));
    }
}
