/*
 * Supplies a point-sprite shader pair as a RenderEffect. The vertex shader places each point in
 * clip space and sets its size, and the fragment shader samples a texture across the sprite. The
 * constructor fixes every field, and the overridden getters return those fields unchanged.
 */
package app.effect.shader;

public class BitmapCache extends RenderEffect {
    public final String tag;
    public final String version;
    public final String fragmentShader;
    public final String vertexShader;

    public BitmapCache() {
        this.tag = BitmapCache.class.getSimpleName();
        this.version = "PointSpriteV0";
        // Pixel to clip space: with uWidth 100 and x 25, 2.0*25/100-1.0 gives -0.5. When
        // uUpDownFlip is above zero, y is first mirrored to uHeight minus y.
        this.vertexShader = "\n            precision highp float;\n            \n            attribute vec4 aPosition;\n            uniform float uWidth;\n            uniform float uHeight;\n            uniform float uSize;\n            uniform int uUpDownFlip;\n\n            " + "void main()\n            {\n                vec2 originXY = aPosition.xy;\n                " + "if (uUpDownFlip > 0) originXY.y = uHeight - originXY.y;\n                " + "vec2 xy = 2.0*originXY/vec2(uWidth, uHeight)-vec2(1.0);\n                " + "gl_Position.xy = xy;\n                gl_Position.zw = vec2(0.0, 1.0);\n                gl_PointSize = uSize;\n            }\n        ";
        // The texture is read at gl_PointCoord, the position inside the sprite. A mix weight of
        // 0.0 keeps the texture color as the output.
        this.fragmentShader = "\n            precision highp float;\n            uniform sampler2D uTexture0;\n            \n            " + "void main()\n            {\n                " + "vec4 color = texture2D(uTexture0, gl_PointCoord);\n                " + "vec4 color1 = vec4(0.0, 0.0, 1.0, 1.0);\n                " + "gl_FragColor = mix(color, color1, 0.0);\n            }\n        ";
    }

    @Override
    public String getFragmentSource() {
        return this.fragmentShader;
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public String getVertexSource() {
        return this.vertexShader;
    }

    @Override
    public String getPendingCallback() {
        return this.version;
    }
}
