package app.sticker.layer.editor.context;

import app.sticker.PhotoEditView;

/** What the layer history reads of the editor: whether a background is on, and the editor canvas. */
public interface EditorContext {
    boolean isBackgroundEnabled();

    PhotoEditView getEditor();
}
