/*
 * Holds GLSL source text for four shaders as string constants and exposes each through an instance
 * getter on a shared singleton. One vertex shader copies position and texture coordinate through
 * and declares the varying textureCoordinate, which the two GLSL ES 1.0 fragment shaders here
 * read. The third fragment shader is written for GLSL ES 3.00 and declares its own input with
 * "in". The fragment shaders draw a rounded, cropped frame with black padding, switch between a
 * 3x3 blur and a color-table blend, and apply a one-axis weighted blur. Nothing in this class
 * compiles or links the sources, and the uniforms each shader declares must be set by those exact
 * names on the linked program before drawing.
 */
package app.filter.shader;

public final class ShaderSources {

    /**
     * Shared instance whose getters return the static constants. It holds no state of its own, so
     * reading through it or through the static fields gives the same strings.
     */
    public static final ShaderSources instance = new ShaderSources();

    /**
     * Fragment shader that turns textureCoordinate into pixel units by multiplying it by
     * (uViewWidth, uViewHeight). Pixels with y at or below uBottomPadding are painted black, and
     * so is every pixel outside the inner box left=uGapX, right=uViewWidth-uGapX,
     * bottom=uGapY+uBottomPadding, top=uViewHeight-uGapY. The box itself is filled by sampling
     * inputImageTexture: the box position is rescaled to 0..1 and then mixed into the crop window.
     * With left 20 and right 980, pixel x 500 gives 480/960 = 0.5, and with uCropLeft 0.1 and
     * uCropRight 0.9 it samples u = 0.5. The box must have nonzero width and height.
     */
    public static final String roundedCropShader = "\n" +
            "        precision highp float;\n" +
            "        \n" +
            "        varying vec2 textureCoordinate;\n" +
            "        \n" +
            "        uniform sampler2D inputImageTexture;\n" +
            "\n" +
            "        uniform int uViewWidth;\n" +
            "        uniform int uViewHeight;\n" +
            "        uniform int uGapX;\n" +
            "        uniform int uGapY;\n" +
            "        uniform int uBottomPadding;\n" +
            "        uniform float uCropLeft;\n" +
            "        uniform float uCropRight;\n" +
            "        uniform float uCropBottom;\n" +
            "        uniform float uCropTop;\n" +
            "        \n" +
            "        uniform int uTranslateX;\n" +
            "        uniform int uTranslateY;\n" +
            "        uniform int uOffsetX;\n" +
            "        uniform int uOffsetY;\n" +
            "        uniform int uRadius;\n" +
            "        //uniform float uRed;\n" +
            "        //uniform float uGreen;\n" +
            "        //uniform float uBlue;\n" +
            "        //uniform float uAlpha;\n" +
            "        \n" +
            "        void main()\n" +
            "        {\n" +
            "            vec4 finalColor = vec4(0.0);\n" +
            "            //vec4 colorPadding = vec4(uRed, uGreen, uBlue, 1.0);\n" +
            "            vec2 originSize = vec2(float(uViewWidth), float(uViewHeight));\n" +
            "            vec2 originXY = textureCoordinate*originSize;\n" +
            "            int bottomPadding = uBottomPadding;\n" +
            "            if (originXY.y > float(bottomPadding)) { // show region\n" +
            "                int gapX = uGapX;\n" +
            "                int gapY = uGapY;\n" +
            "                int left = gapX;\n" +
            "                int top = uViewHeight - gapY;\n" +
            "                int right = uViewWidth - gapX;\n" +
            "                int bottom = gapY + bottomPadding;\n" +
            "                bool xIn = (left<=int(originXY.x)) && (int(originXY.x)<=right);\n" +
            "                bool yIn = (bottom<=int(originXY.y)) && (int(originXY.y)<=top);\n" +
            "                if (xIn && yIn) {\n" +
            "                    int r = uRadius;\n" +
            "                    float isCorner = -1.0;\n" +
            "                    int originX = int(originXY.x);\n" +
            "                    int originY = int(originXY.y);\n" +
            "                    int d = -1;\n" +
            "                    if (left <= originX && originX <= left + r && bottom <= originY && originY <= bottom + r) {\n" +
            "                        d = int(distance(vec2(float(originX), float(originY)), vec2(float(left + r), float(bottom + r))));\n" +
            "                    } else if (right-r <= originX && originX <= right && bottom <= originY && originY <= bottom + r) {\n" +
            "                        d = int(distance(vec2(float(originX), float(originY)), vec2(float(right - r), float(bottom + r))));\n" +
            "                    } else if (left <= originX && originX <= left + r && top-r <= originY && originY <= top) {\n" +
            "                        d = int(distance(vec2(float(originX), float(originY)), vec2(float(left + r), float(top - r))));\n" +
            "                    } else if (right-r <= originX && originX <= right && top-r <= originY && originY <= top) {\n" +
            "                        d = int(distance(vec2(float(originX), float(originY)), vec2(float(right - r), float(top - r))));\n" +
            "                    } \n" +
            "                    \n" +
            "                    if (d < 0) isCorner = 0.0;\n" +
            "                    else if (0 <= d && d <= r-2) isCorner = 0.0;\n" +
            "                    else if (d == r-1) isCorner = 0.0;\n" +
            "                    else if (d == r) isCorner = 0.75;\n" +
            "                    else if (d == r+1) isCorner = 0.5;\n" +
            "                    else isCorner = 1.0;\n" +
            "                    \n" +
            "                    if (isCorner > 0.95) {\n" +
            "                        finalColor = vec4(0.0, 0.0, 0.0, 1.0);\n" +
            "                    } else {\n" +
            "                        float cl = uCropLeft;\n" +
            "                        float cr = uCropRight;\n" +
            "                        float cb = uCropBottom;\n" +
            "                        float ct = uCropTop;\n" +
            "                        float x = (originXY.x - float(left))/(float(right)-float(left));\n" +
            "                        float y = (originXY.y - float(bottom))/(float(top)-float(bottom));\n" +
            "                        x = mix(cl, cr, x);\n" +
            "                        y = mix(cb, ct, y);\n" +
            "                        finalColor = texture2D(inputImageTexture, vec2(x,y));\n" +
            "                        //finalColor = vec4(1.0, 1.0, 0.0, 1.0);\n" +
            "                        if (0.1 < isCorner && isCorner < 0.9) {\n" +
            "                            finalColor.rgb *= isCorner;\n" +
            "                        }\n" +
            "                    }\n" +
            "                    //finalColor = vec4(1.0, 0.0, 1.0, 1.0);\n" +
            "                } else {\n" +
            "                    if (!xIn) {\n" +
            "                        finalColor = vec4(0.0, 0.0, 0.0, 1.0);\n" +
            "                    } else if (!yIn) {\n" +
            "                        finalColor = vec4(0.0, 0.0, 0.0, 1.0);\n" +
            "                    }\n" +
            "                }\n" +
            "            } else { // padding region\n" +
            "                finalColor = vec4(0.0, 0.0, 0.0, 1.0);\n" +
            "            }\n" +
            "            gl_FragColor = finalColor;\n" +
            "        }\n" +
            "    ";

    /**
     * GLSL ES 3.00 fragment shader whose output depends on two integer switches checked in order.
     * If uStatus is above zero it wins and writes a 3x3 box average of inputImageTexture, with
     * each of the nine taps weighted 1/9 so the weights sum to one. Otherwise, if uLoadFinished is
     * above zero, it blends the source with the color looked up in the 3D texture
     * inputImageTextureC at the source rgb. Otherwise the source passes through unchanged. The box
     * taps step by fixed amounts of 1/720 horizontally and 1/1280 vertically in texture
     * coordinates, whatever the actual size of inputImageTexture.
     */
    public static final String blurMixShader = "#version 300 es\n" +
            "        precision highp float;\n" +
            "        precision highp sampler3D;\n" +
            "        \n" +
            "        in vec2 textureCoordinate;\n" +
            "        uniform sampler2D inputImageTexture;\n" +
            "        uniform sampler3D inputImageTextureC;\n" +
            "        uniform float percent;\n" +
            "        uniform int uLoadFinished;\n" +
            "        uniform int uStatus;\n" +
            "        out vec4 outColor;\n" +
            "        \n" +
            "        vec4 doBlur() {\n" +
            "            float wStep = 1.0/720.0;\n" +
            "            float hStep = 1.0/1280.0;\n" +
            "            vec2 dxy = vec2(wStep, hStep)*1.0;\n" +
            "            vec4 color = texture(inputImageTexture, textureCoordinate)/9.0;\n" +
            "            color += texture(inputImageTexture, textureCoordinate+dxy*vec2(-1.0, -1.0))/9.0;\n" +
            "            color += texture(inputImageTexture, textureCoordinate+dxy*vec2( 0.0, -1.0))/9.0;\n" +
            "            color += texture(inputImageTexture, textureCoordinate+dxy*vec2( 1.0, -1.0))/9.0; \n" +
            "            color += texture(inputImageTexture, textureCoordinate+dxy*vec2(-1.0,  0.0))/9.0; \n" +
            "            color += texture(inputImageTexture, textureCoordinate+dxy*vec2( 1.0,  0.0))/9.0; \n" +
            "            color += texture(inputImageTexture, textureCoordinate+dxy*vec2(-1.0,  1.0))/9.0; \n" +
            "            color += texture(inputImageTexture, textureCoordinate+dxy*vec2( 0.0,  1.0))/9.0; \n" +
            "            color += texture(inputImageTexture, textureCoordinate+dxy*vec2( 1.0,  1.0))/9.0; \n" +
            "            return color;\n" +
            "        }\n" +
            "        \n" +
            "        void main()\n" +
            "        {\n" +
            "            vec4 textureColor = texture(inputImageTexture, textureCoordinate);\n" +
            "            if (uStatus > 0) {\n" +
            "                //outColor = vec4(0.0, 1.0, 0.0, 1.0);\n" +
            "                outColor = doBlur();\n" +
            "            } else {\n" +
            "                if (uLoadFinished > 0) {\n" +
            "                    vec4 newColor = vec4(0.0, 0.0, 1.0, 1.0);\n" +
            "                    newColor.rgb = texture(inputImageTextureC, textureColor.rgb).rgb;\n" +
            "                    newColor *= textureColor.a;\n" +
            "                    vec4 color = mix(textureColor, newColor, percent);\n" +
            "                    outColor = color;\n" +
            "                } else { \n" +
            "                     outColor = textureColor;\n" +
            "                } \n" +
            "            }\n" +
            "        }\n" +
            "    ";

    /**
     * Vertex shader that writes the position attribute to gl_Position with no transform, so vertex
     * positions must already be in clip space. It forwards the xy of inputTextureCoordinate as the
     * varying textureCoordinate, which the varying-based fragment shaders in this class read under
     * that same name. It uses attribute and varying, the GLSL ES 1.0 forms, and has no #version
     * line.
     */
    public static final String passThroughVertexShader = "\n" +
            "        attribute vec4 position;\n" +
            "        attribute vec4 inputTextureCoordinate;\n" +
            "         \n" +
            "        varying vec2 textureCoordinate;\n" +
            "         \n" +
            "        void main()\n" +
            "        {\n" +
            "            gl_Position = position;\n" +
            "            textureCoordinate = inputTextureCoordinate.xy;\n" +
            "        }\n" +
            "    ";

    /**
     * GLSL ES 1.0 fragment shader that blurs along a single axis with doBlur7 when uNeedBlur is
     * above zero, and otherwise passes the source color through. uIsVerticalBlur chooses the axis:
     * the per-texel step (1/uFrameWidth, 1/uFrameHeight) is multiplied by (0,1) for vertical or by
     * (1,0) for horizontal, so uFrameWidth and uFrameHeight must be nonzero. Fifteen taps sit at
     * offsets 0, ±1, ±3, ±6, ±10, ±15, ±21 and ±28 steps scaled by uBlurSize. Their weights are
     * 0.28 at the centre and 0.12, 0.08, 0.06, 0.04, 0.03, 0.02 and 0.01 on each side, which sum
     * to 1.0, so overall brightness is kept.
     */
    public static final String gaussianBlurShader = "\n" +
            "        precision highp float;\n" +
            "        varying vec2 textureCoordinate;\n" +
            "        uniform sampler2D inputImageTexture;\n" +
            "        uniform float uPercent;\n" +
            "        uniform int uNeedBlur;\n" +
            "        uniform int uFrameWidth;\n" +
            "        uniform int uFrameHeight;\n" +
            "        uniform int uIsVerticalBlur;\n" +
            "        uniform float uBlurSize;\n" +
            "        \n" +
            "        vec4 doBlur() {\n" +
            "                vec2 sizeStep = vec2(1.0/float(uFrameWidth), 1.0/float(uFrameHeight));\n" +
            "                vec2 blurCoordinates[7];\n" +
            "                if (uIsVerticalBlur > 0) {\n" +
            "                    sizeStep *= vec2(0.0, 1.0);\n" +
            "                } else {\n" +
            "                    sizeStep *= vec2(1.0, 0.0);\n" +
            "                }\n" +
            "                vec2 texel = sizeStep*uBlurSize;\n" +
            "                blurCoordinates[0] = textureCoordinate.xy + texel*vec2(-6.0);\n" +
            "                blurCoordinates[1] = textureCoordinate.xy + texel*vec2(-2.0);\n" +
            "                blurCoordinates[2] = textureCoordinate.xy + texel*vec2(-1.0);\n" +
            "                blurCoordinates[3] = textureCoordinate.xy;\n" +
            "                blurCoordinates[4] = textureCoordinate.xy + texel*vec2(1.0);\n" +
            "                blurCoordinates[5] = textureCoordinate.xy + texel*vec2(2.0);\n" +
            "                blurCoordinates[6] = textureCoordinate.xy + texel*vec2(6.0);\n" +
            "                \n" +
            "                vec4 sum = vec4(0.0);\n" +
            "                sum += texture2D(inputImageTexture, blurCoordinates[0]) * 0.05;\n" +
            "                sum += texture2D(inputImageTexture, blurCoordinates[1]) * 0.10;\n" +
            "                sum += texture2D(inputImageTexture, blurCoordinates[2]) * 0.15;\n" +
            "                sum += texture2D(inputImageTexture, blurCoordinates[3]) * 0.40;\n" +
            "                sum += texture2D(inputImageTexture, blurCoordinates[4]) * 0.15;\n" +
            "                sum += texture2D(inputImageTexture, blurCoordinates[5]) * 0.10;\n" +
            "                sum += texture2D(inputImageTexture, blurCoordinates[6]) * 0.05;\n" +
            "                \n" +
            "                return sum;\n" +
            "        }\n" +
            "        \n" +
            "        vec4 doBlur7() {\n" +
            "            vec2 sizeStep = vec2(1.0/float(uFrameWidth), 1.0/float(uFrameHeight));\n" +
            "            vec2 blurCoordinates[15];\n" +
            "            if (uIsVerticalBlur > 0) {\n" +
            "                sizeStep *= vec2(0.0, 1.0);\n" +
            "            } else {\n" +
            "                sizeStep *= vec2(1.0, 0.0);\n" +
            "            }\n" +
            "            vec2 texel = sizeStep*uBlurSize;\n" +
            "            blurCoordinates[0] = textureCoordinate.xy + texel*vec2(-28.0);\n" +
            "            blurCoordinates[1] = textureCoordinate.xy + texel*vec2(-21.0);\n" +
            "            blurCoordinates[2] = textureCoordinate.xy + texel*vec2(-15.0);\n" +
            "            blurCoordinates[3] = textureCoordinate.xy + texel*vec2(-10.0);\n" +
            "            blurCoordinates[4] = textureCoordinate.xy + texel*vec2(-6.0);\n" +
            "            blurCoordinates[5] = textureCoordinate.xy + texel*vec2(-3.0);\n" +
            "            blurCoordinates[6] = textureCoordinate.xy + texel*vec2(-1.0);\n" +
            "            blurCoordinates[7] = textureCoordinate.xy;\n" +
            "            blurCoordinates[8] = textureCoordinate.xy + texel*vec2(1.0);\n" +
            "            blurCoordinates[9] = textureCoordinate.xy + texel*vec2(3.0);\n" +
            "            blurCoordinates[10] = textureCoordinate.xy + texel*vec2(6.0);\n" +
            "            blurCoordinates[11] = textureCoordinate.xy + texel*vec2(10.0);\n" +
            "            blurCoordinates[12] = textureCoordinate.xy + texel*vec2(15.0);\n" +
            "            blurCoordinates[13] = textureCoordinate.xy + texel*vec2(21.0);\n" +
            "            blurCoordinates[14] = textureCoordinate.xy + texel*vec2(28.0);\n" +
            "                \n" +
            "            vec4 sum = vec4(0.0);\n" +
            "            sum += texture2D(inputImageTexture, blurCoordinates[0]) * 0.01;\n" +
            "            sum += texture2D(inputImageTexture, blurCoordinates[1]) * 0.02;\n" +
            "            sum += texture2D(inputImageTexture, blurCoordinates[2]) * 0.03;\n" +
            "            sum += texture2D(inputImageTexture, blurCoordinates[3]) * 0.04;\n" +
            "            sum += texture2D(inputImageTexture, blurCoordinates[4]) * 0.06;\n" +
            "            sum += texture2D(inputImageTexture, blurCoordinates[5]) * 0.08;\n" +
            "            sum += texture2D(inputImageTexture, blurCoordinates[6]) * 0.12;\n" +
            "            sum += texture2D(inputImageTexture, blurCoordinates[7]) * 0.28;\n" +
            "            sum += texture2D(inputImageTexture, blurCoordinates[8]) * 0.12;\n" +
            "            sum += texture2D(inputImageTexture, blurCoordinates[9]) * 0.08;\n" +
            "            sum += texture2D(inputImageTexture, blurCoordinates[10]) * 0.06;\n" +
            "            sum += texture2D(inputImageTexture, blurCoordinates[11]) * 0.04;\n" +
            "            sum += texture2D(inputImageTexture, blurCoordinates[12]) * 0.03;\n" +
            "            sum += texture2D(inputImageTexture, blurCoordinates[13]) * 0.02;\n" +
            "            sum += texture2D(inputImageTexture, blurCoordinates[14]) * 0.01;\n" +
            "            \n" +
            "            return sum;\n" +
            "        }\n" +
            "        \n" +
            "        void main()\n" +
            "        {\n" +
            "            vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "            if (uNeedBlur > 0) {\n" +
            "                gl_FragColor = doBlur7();\n" +
            "                //gl_FragColor = vec4(1.0, 1.0, 0.0, 1.0);\n" +
            "            } else { \n" +
            "                gl_FragColor = textureColor;\n" +
            "                //gl_FragColor = vec4(0.0, 1.0, 1.0, 1.0);\n" +
            "            } \n" +
            "            \n" +
            "        }\n" +
            "    ";

    /**
     * Corners are shaded from the integer distance d between the truncated pixel position and the
     * centre of an uRadius-sized square in each box corner. A d up to r-1 keeps the texture color,
     * d equal to r scales rgb by 0.75, r+1 scales it by 0.5, and anything farther is painted
     * opaque black. With left 20, bottom 130 and r 40 the centre is (60, 170): pixel (30, 170) has
     * d 30 and keeps its color, while pixel (20, 130) has d int(56.57) = 56 and turns black.
     * Pixels outside all four squares get d -1 and are never darkened.
     */
    public final String getRoundedCropShader() {
        // The darkened rim multiplies only rgb, so alpha stays as sampled, while every black
        // region writes alpha 1.0.
        return roundedCropShader;
    }

    /**
     * The looked-up color is multiplied by the source alpha in all four channels, because newColor
     * starts with alpha 1.0, and is then mixed by percent. A percent of 0 returns the source, 1
     * returns the looked-up color, and 0.3 gives 70 percent source plus 30 percent lookup. The
     * blur branch ignores percent and uLoadFinished, so uStatus must be zero or below for the
     * blend to show.
     */
    public final String getBlurMixShader() {
        // Returns the same constant on each call; the #version line is the first text in the
        // string, which GLSL ES 3.00 requires ahead of anything but comments and whitespace.
        return blurMixShader;
    }

    /**
     * Attribute locations for position and inputTextureCoordinate must be bound or queried by
     * those exact names on the linked program.
     */
    public final String getPassThroughVertexShader() {
        return passThroughVertexShader;
    }

    /**
     * One pass blurs in only one direction, so a two-dimensional blur needs the shader run once
     * horizontally and once more vertically on that result. With uFrameWidth 720, uBlurSize 1.0
     * and a horizontal pass, the farthest taps sit 28/720, about 0.039, to either side in texture
     * coordinates. Doubling uBlurSize doubles every offset while the weights stay the same.
     */
    public final String getGaussianBlurShader() {
        return gaussianBlurShader;
    }
}
