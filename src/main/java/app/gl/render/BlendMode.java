/*
 * Lists the layer blend modes and maps each mode except ALPHA to its blend shader class. Each
 * createShader call builds a new shader object, which the caller then owns; ALPHA yields null, so
 * callers must handle that mode without a blend shader.
 */
package app.gl.render;

import app.effect.shader.EffectShader;
import app.render.blend.ColorBurnBlendShader;
import app.render.blend.DarkenBlendShader;
import app.render.blend.DifferenceBlend;
import app.render.blend.DivideBlendShader;
import app.render.blend.HardLightBlendShader;
import app.render.blend.LinearBurnBlendShader;
import app.render.blend.LinearDodgeBlend;
import app.render.blend.LinearLightBlend;
import app.render.blend.MultiplyBlend;
import app.render.blend.OverlayBlendShader;
import app.render.blend.PinLightBlend;
import app.render.blend.ScreenBlend;
import app.render.blend.VividLightBlendShader;

/**
 * How a layer meets the image below it: ALPHA draws it over with its alpha, every other mode
 * combines the two through its blend shader.
 */
public enum BlendMode {
    /**
     * Thirteen modes besides ALPHA, each with its own case below; a constant added here without a
     * case falls to default and gets null.
     */
    ALPHA, COLOR_BURN, DARKEN, DIFFERENCE, DIVIDE, HARD_LIGHT, LINEAR_BURN, LINEAR_DODGE,
    LINEAR_LIGHT, MULTIPLY, OVERLAY, PIN_LIGHT, SCREEN, VIVID_LIGHT;

    /**
     * The blend shader of the mode; ALPHA has none.
     */
    public EffectShader createShader() {
        switch (this) {
            case COLOR_BURN: return new ColorBurnBlendShader();
            case DARKEN: return new DarkenBlendShader();
            case DIFFERENCE: return new DifferenceBlend();
            case DIVIDE: return new DivideBlendShader();
            case HARD_LIGHT: return new HardLightBlendShader();
            case LINEAR_BURN: return new LinearBurnBlendShader();
            case LINEAR_DODGE: return new LinearDodgeBlend();
            case LINEAR_LIGHT: return new LinearLightBlend();
            case MULTIPLY: return new MultiplyBlend();
            case OVERLAY: return new OverlayBlendShader();
            case PIN_LIGHT: return new PinLightBlend();
            case SCREEN: return new ScreenBlend();
            case VIVID_LIGHT: return new VividLightBlendShader();
            // Reached only by ALPHA, the one constant with no case.
            default: return null;
        }
    }
}
