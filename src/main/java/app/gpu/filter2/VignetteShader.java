/*
 * Builds a vignette shader pair that darkens pixels toward black as they move from the image
 * centre toward its corners. It supplies defaults of 0.7 for innerRadius and 0.5 for alpha.
 */
package app.gpu.filter2;

import app.gpu.filter2.render.BitmapCache;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class VignetteShader extends BitmapCache {
    public VignetteShader() {
        // toUnit maps a texture coordinate to √2·(x−0.5, y−0.5), so length is 0 at the centre,
        // about 0.707 at edge midpoints and 1 at corners. With the defaults, a corner gets ratio 1
        // and is mixed halfway to black. An edge midpoint gets ratio about 0.024 and barely
        // changes. The source alpha is always kept.
        super("\n                attribute vec4 a_Position;\n                attribute mediump vec2 a_TexCoord;\n\n                varying mediump vec2 textureCoordinate;\n\n                uniform mediump mat3 u_PositionAffineTransform;\n                uniform mediump mat3 u_TextureAffineTransform;\n\n                void main()\n                {\n                    gl_Position = vec4((u_PositionAffineTransform * a_Position.xyz), 1);\n                    textureCoordinate = (u_TextureAffineTransform * vec3(a_TexCoord.xy, 1)).xy;\n                }\n                ", "\n        varying highp vec2 textureCoordinate;\n\n        uniform sampler2D inputImageTexture;\n        uniform lowp float innerRadius;\n        uniform lowp float alpha;\n\n        const mediump mat3 toUnit = mat3(1.414213562373095, 0, 0, 0, 1.414213562373095, 0, -0.7071067811865475, -0.7071067811865475, 0);\n\n        void main()\n        {\n            lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n            mediump vec2 p = (toUnit * vec3(textureCoordinate.xy, 1)).xy;\n            mediump float length = sqrt(p.x * p.x + p.y * p.y);\n            float ratio = 0.0;\n            if (length > innerRadius) { // innerRadius can not equal to 1\n                ratio = (length - innerRadius) / (1.0 - innerRadius);\n            }\n            lowp vec4 textureColor2 = vec4(0, 0, 0, ratio);\n            gl_FragColor = vec4(mix(textureColor.rgb, textureColor2.rgb, textureColor2.a * alpha), textureColor.a);\n        }\n        ", MapsKt.mapOf(TuplesKt.to("innerRadius", Float.valueOf(0.7f)), TuplesKt.to("alpha", Float.valueOf(0.5f))));
    }
}
