package app.editor.common.ui.menu.enhance.model;

/** An enhancement of a layer: how strongly (0..1) its contrast and colour are lifted. */
public class CacheEntry {
    public float level;

    public CacheEntry copy() {
        CacheEntry copy = new CacheEntry();
        copy.level = level;
        return copy;
    }
}
