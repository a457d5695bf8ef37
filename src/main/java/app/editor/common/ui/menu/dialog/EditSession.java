package app.editor.common.ui.menu.dialog;

import app.editor.common.ui.menu.enhance.model.CacheEntry;

/** An edit panel over the held layer: refresh reads the layer's entry, set previews, apply commits, close reverts. */
public interface EditSession {
    void close();

    CacheEntry getCacheEntry();

    void setCacheEntry(CacheEntry entry);

    void refresh();

    void apply();

    void attach();
}
