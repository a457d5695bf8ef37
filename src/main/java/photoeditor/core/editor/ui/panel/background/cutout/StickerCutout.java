package photoeditor.core.editor.ui.panel.background.cutout;

import photoeditor.base.tool.CutoutTool;

/** Cuts a sticker out of a picture; relaid out when its material changes. */
public class StickerCutout extends CutoutTool {
    public int relayouts;

    public void relayout() {
        relayouts++;
    }
}
