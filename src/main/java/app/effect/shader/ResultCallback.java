/*
 * Supplies a fragment shader that paints a solid-colored frame, uBorderWidth pixels wide, along a
 * rectangle given by integer edges where top has the larger y. A positive width draws the frame
 * outside the rectangle, a negative width draws it inside, and zero passes the texture through.
 * The getters return the runtime class name, the label "ColorBorder" and the shader text.
 */
package app.effect.shader;

public final class ResultCallback extends Dispatcher {

    public final String pollState = ResultCallback.class.getSimpleName();

    @Override
    public String getClassName() {
        return pollState;
    }

    public final String pendingCallback = "ColorBorder";

    @Override
    public String getPendingCallback() {
        return pendingCallback;
    }

    /**
     * Pixel positions are truncated to ints. The outer test is inclusive and the inner test
     * strict, so edge pixels belong to the frame. With left 10, right 50, bottom 10, top 40 and
     * width 3, the expanded box spans x 7..53 and y 7..43, so x 8 or x 10 at y 20 is painted. With
     * width -3 the box shrinks to 13..47 by 13..37, the two tests swap roles, and x 11 is painted.
     * The border color replaces the pixel without using its alpha, and the result is clamped to
     * 0..1.
     */
    public final String shaderSource = "\n" +
            "            precision mediump float;\n" +
            "                     \n" +
            "            varying highp vec2 vTextureCoord0;\n" +
            "\n" +
            "            uniform sampler2D uTexture0;\n" +
            "\n" +
            "            uniform float uRed;\n" +
            "            uniform float uGreen;\n" +
            "            uniform float uBlue;\n" +
            "            uniform float uAlpha;\n" +
            "\n" +
            "            uniform int uWidth;\n" +
            "            uniform int uHeight;\n" +
            "            \n" +
            "            uniform int uBorderWidth;\n" +
            "            uniform int uBorderLeft;\n" +
            "            uniform int uBorderRight;\n" +
            "            uniform int uBorderTop;\n" +
            "            uniform int uBorderBottom;\n" +
            "\n" +
            "            void main()\n" +
            "            {\n" +
            "                   \n" +
            "                vec4 color = texture2D(uTexture0, vTextureCoord0);\n" +
            "                if (0 == uBorderWidth) {\n" +
            "                    gl_FragColor = color;\n" +
            "                    return;\n" +
            "                }\n" +
            "                \n" +
            "                vec2 originWH = vec2(float(uWidth), float(uHeight));\n" +
            "                vec2 originXY = vTextureCoord0*originWH;\n" +
            "                int x = int(originXY.x);\n" +
            "                int y = int(originXY.y);\n" +
            "                int ll = (uBorderLeft-uBorderWidth);\n" +
            "                int tt = (uBorderTop+uBorderWidth);\n" +
            "                int rr = (uBorderRight+uBorderWidth);\n" +
            "                int bb = (uBorderBottom-uBorderWidth);\n" +
            "                vec4 borderColor = vec4(uRed, uGreen, uBlue, uAlpha);\n" +
            "                vec4 finalColor = color;\n" +
            "                                                \n" +
            "                bool inRect0 = (ll <= x && x <= rr && bb <= y && y <= tt);\n" +
            "                bool inRect1 = (uBorderLeft < x && x < uBorderRight && uBorderBottom < y && y < uBorderTop);\n" +
            "                \n" +
            "                bool inBig = inRect0;\n" +
            "                bool inSmall = inRect1;\n" +
            "                \n" +
            "                if (uBorderWidth < 0) {\n" +
            "                    inBig = inRect1;\n" +
            "                    inSmall = inRect0;\n" +
            "                }\n" +
            "                 \n" +
            "                if (inBig && !inSmall) {\n" +
            "                    finalColor = borderColor;\n" +
            "                }\n" +
            "                \n" +
            "                finalColor = clamp(finalColor, vec4(0.0), vec4(1.0));\n" +
            "\n" +
            "                gl_FragColor = finalColor;\n" +
            "            }\n" +
            "        ";

    @Override
    public String getFragmentSource() {
        return shaderSource;
    }
}
