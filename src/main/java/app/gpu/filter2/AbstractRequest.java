/*
 * Builds a shader pair that brightens an image by adding one uniform to each colour channel, and
 * hands BitmapCache both GLSL sources with a default of 1.0 for that uniform.
 */
package app.gpu.filter2;

import app.gpu.filter2.render.BitmapCache;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class AbstractRequest extends BitmapCache {
    public AbstractRequest() {
        // The map key must match the uniform name exactly as spelled in the fragment source. With
        // 1.0, a texel of 0.2, 0.5, 0.9 becomes 1.2, 1.5, 1.9, and alpha is copied.
        super("\n                attribute vec4 a_Position;\n                attribute mediump vec2 a_TexCoord;\n\n                varying mediump vec2 textureCoordinate;\n\n                uniform mediump mat3 u_PositionAffineTransform;\n                uniform mediump mat3 u_TextureAffineTransform;\n\n                void main()\n                {\n                    gl_Position = vec4((u_PositionAffineTransform * a_Position.xyz), 1);\n                    textureCoordinate = (u_TextureAffineTransform * vec3(a_TexCoord.xy, 1)).xy;\n                }\n                ", "\n        varying highp vec2 textureCoordinate;\n\n        uniform sampler2D inputImageTexture;\n        uniform lowp float hightlights;\n\n        void main()\n        {\n            lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n            gl_FragColor = vec4((textureColor.rgb + vec3(hightlights)), textureColor.w);\n        }\n        ", MapsKt.mapOf(TuplesKt.to("hightlights", Float.valueOf(1.0f))));
    }
}
