package photoeditor.core.editor.ui.panel.model;

import photoeditor.core.editor.ui.sticker.mask.BackgroundMask;

/** The background mask taken into a layer, with how it blends. */
public class BlendLayer {
    public final BackgroundMask mask;
    public final int blend;

    private BlendLayer(BackgroundMask mask, int blend) {
        this.mask = mask;
        this.blend = blend;
    }

    public static BlendLayer create(BackgroundMask mask, int blend) {
        return new BlendLayer(mask, blend);
    }
}
