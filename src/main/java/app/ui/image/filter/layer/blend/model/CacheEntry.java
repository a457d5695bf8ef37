package app.ui.image.filter.layer.blend.model;

import android.graphics.PorterDuff;

/** Blend settings of a layer: blend mode, opacity in percent and the effect applied to it. */
public class CacheEntry {
    public int opacity = 100;
    public PorterDuff.Mode blendMode;
    public int effectType;

    /** Null means normal drawing. */
    public PorterDuff.Mode getBlendMode() {
        return blendMode;
    }

    public CacheEntry copy() {
        CacheEntry entry = new CacheEntry();
        entry.opacity = opacity;
        entry.blendMode = blendMode;
        entry.effectType = effectType;
        return entry;
    }
}
