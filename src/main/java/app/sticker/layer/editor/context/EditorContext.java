package app.sticker.layer.editor.context;

import app.sticker.StickerLayout;

/** What the layer history reads of the editor: whether a background is on, and the editor. */
public interface EditorContext {
    boolean isBackgroundEnabled();

    Editor getEditor();

    /** The editor canvas holding the sticker layout. */
    interface Editor {
        StickerLayout getStickerLayout();
    }
}
