/*
 * Supplies the ground tile key with its own vertex and fragment shaders, so it reads no texture
 * and no flip uniforms.
 */
package app.effect.shader;

/**
 * Ground tile: fills the given quad (aPosition in clip space) with the plain colour uTileColor0, premultiplied.
 */
public final class AdSlot extends RenderEffect {

    @Override
    public String getPendingCallback() {
        return "GroundTile";
    }

    @Override
    public String getFragmentSource() {
        // The colour is written exactly as given, with no clamp or alpha multiply, so the caller
        // must pass it premultiplied.
        return "\n"
                + "            precision mediump float;\n"
                + "            uniform vec4 uTileColor0;\n"
                + "            \n"
                + "            void main()\n"
                + "            {\n"
                + "                gl_FragColor = uTileColor0;\n"
                + "            }\n";
    }

    @Override
    public String getVertexSource() {
        // Positions pass straight through and no texture coordinate is made, so the quad's
        // vertices alone decide the filled area.
        return "\n"
                + "            attribute vec2 aPosition;\n"
                + "            \n"
                + "            void main()\n"
                + "            {\n"
                + "                gl_Position = vec4(aPosition, 0.0, 1.0);\n"
                + "            }\n";
    }
}
