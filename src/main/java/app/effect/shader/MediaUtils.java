/*
 * Supplies a two-texture fragment shader that blends uTexture1 over uTexture0 using a mask weight
 * from checkNeed. The getters return the runtime class name, the label "Shape" and the shader
 * text. In main, fragments with alpha under 0.03 pass unchanged. A weight under 0.01 keeps
 * uTexture0, or paints green at that fragment's alpha when uTest is 1. Otherwise uTexture1 is
 * un-premultiplied, re-premultiplied by uTexture0's alpha, mixed in by the weight and clamped to
 * that alpha.
 */
package app.effect.shader;

public final class MediaUtils extends EffectShader {

    public final String pendingCallback = MediaUtils.class.getSimpleName();

    @Override
    public String getClassName() {
        return pendingCallback;
    }

    public final String shapeLabel = "Shape";

    @Override
    public String getPendingCallback() {
        return shapeLabel;
    }

    /**
     * checkNeed returns 1 for any uShape other than 1 or 2, so the whole picture blends. For the
     * circle, d is the pixel distance to (uCenterX, uCenterY), and smoothstep(0.9R, 1.1R, d) ramps
     * from 0 to 1 across the rim. With uRadius 100, d 90 gives 0, 100 gives 0.5 and 110 gives 1,
     * so the inside keeps uTexture0. For the line, (A,B) is the unit vector (sin, -cos) of
     * uDegree. d is therefore the perpendicular distance to the line through the center at that
     * angle, and the same ramp keeps a band around it.
     */
    public final String host = "\n" +
            "            precision highp float;\n" +
            "            \n" +
            "            varying highp vec2 vTextureCoord0;\n" +
            "            varying highp vec2 vTextureCoord1;\n" +
            "            \n" +
            "            uniform sampler2D uTexture0;\n" +
            "            uniform sampler2D uTexture1;\n" +
            "\n" +
            "            uniform float uWidth;\n" +
            "            uniform float uHeight;\n" +
            "            uniform float uCenterX;\n" +
            "            uniform float uCenterY;\n" +
            "            uniform float uRadius;\n" +
            "            uniform float uDegree;\n" +
            "            uniform int uShape;\n" +
            "            uniform int uTest;\n" +
            "\n" +
            "            float checkNeed() {\n" +
            "                float need = 1.0;\n" +
            "                if (1 == uShape) { // circle\n" +
            "                    vec2 originWH = vec2(uWidth, uHeight);\n" +
            "                    vec2 originXY = originWH*vTextureCoord0.xy;\n" +
            "                    vec2 originC = vec2(uCenterX, uCenterY);\n" +
            "                    float d = distance(originXY, originC);\n" +
            "                    //need = smoothstep(-min(16.0, uRadius), 0.0, d-uRadius);\n" +
            "                    need = smoothstep(uRadius * 0.9 ,uRadius * 1.1 , d);\n" +
            "                } else if (2 == uShape) { // line\n" +
            "                    vec2 originWH = vec2(uWidth, uHeight);\n" +
            "                    vec2 originXY = originWH*vTextureCoord0.xy;\n" +
            "                    vec2 originC = vec2(uCenterX, uCenterY);\n" +
            "                    float rad = radians(uDegree);\n" +
            "                    float s = sin(rad);\n" +
            "                    float c = cos(rad);\n" +
            "                    float A = s;\n" +
            "                    float B = -c;\n" +
            "                    float C = c*originC.y - s*originC.x;\n" +
            "                    float d = abs(A*originXY.x + B*originXY.y + C);\n" +
            "                    //need = smoothstep(-min(16.0, uRadius), 0.0, d-uRadius);\n" +
            "                    need = smoothstep(uRadius * 0.9 ,uRadius * 1.1 , d);\n" +
            "                }\n" +
            "                return need;\n" +
            "            }\n" +
            "            \n" +
            "            void main()\n" +
            "            {\n" +
            "                vec4 color0 = texture2D(uTexture0, vTextureCoord0);\n" +
            "                if (0.03 > color0.a) {\n" +
            "                    gl_FragColor = color0;\n" +
            "                    return;\n" +
            "                }\n" +
            "                float need = checkNeed();\n" +
            "                if (0.01 > need) {\n" +
            "                    if (1 != uTest) {\n" +
            "                        gl_FragColor = color0;\n" +
            "                    } else {\n" +
            "                        gl_FragColor = vec4(0.0, color0.a, 0.0, color0.a);\n" +
            "                    }\n" +
            "                    return;\n" +
            "                }\n" +
            "\n" +
            "                vec4 color1 = texture2D(uTexture1, vTextureCoord1);\n" +
            "                color1.rgb = color0.a*color1.rgb/color1.a; \n" +
            "                color1.a = color0.a;\n" +
            "                vec4 finalColor = mix(color0, color1, need);\n" +
            "                finalColor = clamp(finalColor, vec4(0.0), vec4(color0.a));    \n" +
            "                \n" +
            "                gl_FragColor = finalColor;\n" +
            "            }\n" +
            "        ";

    @Override
    public String getFragmentSource() {
        return host;
    }
}
