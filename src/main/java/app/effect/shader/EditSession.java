/*
 * Supplies a pixelation fragment shader that works inside a rotated quad given by four corner
 * uniforms and a center, all in pixel coordinates. Each fragment is turned into the quad's own
 * axes, snapped to a block grid, kept one block inside the quad's edges, turned back, and colored
 * from a texel of its block. When the first texel sampled there has alpha under 0.99, up to f*f-1
 * further probes walk away from it. Each probe adds (idx mod f, idx div f) to the running
 * position; with f 6, probe 7 adds (1,1). The last probe whose alpha is at least the first
 * sample's is used. Its color is un-premultiplied and re-premultiplied by the fragment's own
 * alpha, which the output keeps.
 */
package app.effect.shader;

public final class EditSession extends Dispatcher {

    public final String pollState = EditSession.class.getSimpleName();

    @Override
    public String getClassName() {
        return pollState;
    }

    public final String pendingCallback = "Pixelation";

    @Override
    public String getPendingCallback() {
        return pendingCallback;
    }

    /**
     * Fragments with alpha under 0.003, or with uPixelation below 1, pass unchanged. The angle
     * comes from the vector between the center and the right edge's midpoint. GLSL fills mat2
     * column by column, so mat2(c,-s,s,c) turns points by -alpha and lays that direction along +x;
     * the later sin(-alpha) matrix turns them back by +alpha. Block size f is twice the floored
     * uPixelation: 3.7 gives 6. A point at x 47 then snaps to 42 and is kept between leftTop.x+6
     * and rightTop.x-6; y is kept the same way between leftBottom.y and rightTop.y.
     */
    public final String shaderSource = "\n" +
            "            precision highp float;\n" +
            "            varying vec2 vTextureCoord0;\n" +
            "\n" +
            "            uniform sampler2D uTexture0;\n" +
            "            uniform float uPixelation;\n" +
            "            uniform float uWidth;\n" +
            "            uniform float uHeight;\n" +
            "            uniform float uLeftTopX;\n" +
            "            uniform float uLeftTopY;\n" +
            "            uniform float uLeftBottomX;\n" +
            "            uniform float uLeftBottomY;\n" +
            "            uniform float uRightTopX;\n" +
            "            uniform float uRightTopY;\n" +
            "            uniform float uRightBottomX;\n" +
            "            uniform float uRightBottomY;\n" +
            "            uniform float uCenterX;\n" +
            "            uniform float uCenterY;\n" +
            "            \n" +
            "            void main()\n" +
            "            {\n" +
            "                vec4 color = texture2D(uTexture0, vTextureCoord0);\n" +
            "                if (0.003 > color.a) {\n" +
            "                    gl_FragColor = color;\n" +
            "                    return;\n" +
            "                }\n" +
            "                if (1.0 > uPixelation) {\n" +
            "                    gl_FragColor = color;\n" +
            "                    return;\n" +
            "                }\n" +
            "                vec2 originWH = vec2(uWidth, uHeight);\n" +
            "                vec2 originXY = vTextureCoord0*originWH;\n" +
            "                vec2 originLeftTop = vec2(uLeftTopX, uLeftTopY);\n" +
            "                vec2 originLeftBottom = vec2(uLeftBottomX, uLeftBottomY);\n" +
            "                vec2 originRightTop = vec2(uRightTopX, uRightTopY);\n" +
            "                vec2 originRightBottom = vec2(uRightBottomX, uRightBottomY);\n" +
            "                vec2 originCenter = vec2(uCenterX, uCenterY);\n" +
            "                vec2 originCurrentDirection = (originRightTop + originRightBottom)*0.5 - originCenter;\n" +
            "                float alpha = atan(originCurrentDirection.y, originCurrentDirection.x);\n" +
            "                float s = sin(alpha);\n" +
            "                float c = cos(alpha);\n" +
            "                vec2 newOriginXY = mat2(c, -s, s, c)*(originXY-originCenter) + originCenter;\n" +
            "                vec2 newOriginLeftTop = mat2(c, -s, s, c)*(originLeftTop-originCenter) + originCenter;\n" +
            "                vec2 newOriginLeftBottom = mat2(c, -s, s, c)*(originLeftBottom-originCenter) + originCenter;\n" +
            "                vec2 newOriginRightTop = mat2(c, -s, s, c)*(originRightTop-originCenter) + originCenter;\n" +
            "                vec2 newOriginRightBottom = mat2(c, -s, s, c)*(originRightBottom-originCenter) + originCenter;\n" +
            "                newOriginLeftTop = floor(newOriginLeftTop);\n" +
            "                newOriginLeftBottom = floor(newOriginLeftBottom);\n" +
            "                newOriginRightTop = floor(newOriginRightTop);\n" +
            "                newOriginRightBottom = floor(newOriginRightBottom);\n" +
            "                \n" +
            "                float f = floor(floor(uPixelation)*2.0);\n" +
            "                vec2 originFXY = floor(newOriginXY/f)*f;\n" +
            "                originFXY.x = max(originFXY.x, newOriginLeftTop.x+f);\n" +
            "                originFXY.x = min(originFXY.x, newOriginRightTop.x-f);\n" +
            "                originFXY.y = max(originFXY.y, newOriginLeftBottom.y+f);\n" +
            "                originFXY.y = min(originFXY.y, newOriginRightTop.y-f);\n" +
            "                s = sin(-alpha);\n" +
            "                c = cos(-alpha);\n" +
            "                vec2 newOriginFXY = mat2(c, -s, s, c)*(originFXY-originCenter) + originCenter;\n" +
            "                newOriginFXY = floor(newOriginFXY);\n" +
            "                vec4 colorP = texture2D(uTexture0, newOriginFXY/originWH);\n" +
            "                float idx = 1.0;\n" +
            "                float max = f*f;\n" +
            "                vec4 fxyMaxA = vec4(newOriginFXY, 0.0, colorP.a);\n" +
            "                while (colorP.a < 0.99 && idx < max) {\n" +
            "                    float j = floor(idx/f);\n" +
            "                    float i = idx - j*f;\n" +
            "                    newOriginFXY += vec2(i, j);\n" +
            "                    colorP = texture2D(uTexture0, newOriginFXY/originWH);\n" +
            "                    if (colorP.a >= fxyMaxA.a) {\n" +
            "                        fxyMaxA.xy = newOriginFXY;\n" +
            "                    }\n" +
            "                    idx += 1.0;\n" +
            "                }\n" +
            "                colorP = texture2D(uTexture0, fxyMaxA.xy/originWH);\n" +
            "                //colorP = vec4(0.0, 1.0, 0.0, 1.0);\n" +
            "                //vec4 finalColor = colorP*color.a;\n" +
            "                vec4 finalColor = vec4(color.a*colorP.rgb/colorP.a, color.a);\n" +
            "                //finalColor = clamp(finalColor, vec4(0.0), vec4(color.a));\n" +
            "                gl_FragColor = finalColor;\n" +
            "            }\n" +
            "        ";

    @Override
    public String getFragmentSource() {
        return shaderSource;
    }

}
