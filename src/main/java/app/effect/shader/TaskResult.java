/*
 * Supplies a one-input fragment shader that flips the picture horizontally by sampling at the
 * mirrored x coordinate.
 */
package app.effect.shader;

/**
 * Mirror: draws the texture turned left to right.
 */
public final class TaskResult extends Dispatcher {

    @Override
    public String getPendingCallback() {
        return "Mirror";
    }

    @Override
    public String getFragmentSource() {
        // Only x is mirrored: a texel at x 0.2 reads the source at 0.8, and y is kept.
        return "\n"
                + "            precision mediump float;\n"
                + "            varying highp vec2 vTextureCoord0;\n"
                + "            uniform sampler2D uTexture0;\n"
                + "            \n"
                + "            void main()\n"
                + "            {\n"
                + "                gl_FragColor = texture2D(uTexture0, vec2(1.0 - vTextureCoord0.x, vTextureCoord0.y));\n"
                + "            }\n";
    }
}
