/*
 * Supplies the normal blend's key and a body for the shared two-texture blend template.
 */
package app.effect.render.shader.blend;

import app.effect.shader.EffectShader;

/**
 * Normal: top over bottom, both premultiplied.
 */
public final class TaskResult extends EffectShader {

    @Override
    public String getBlendName() {
        return "NormalBlend";
    }

    @Override
    public String getFragmentShader() {
        // A top.a of 1 shows only top; a top.a of 0.25 keeps three quarters of bottom.
        return blendSource("",
                "                    blend = top + bottom * (1.0 - top.a);\n");
    }
}
