package photoeditor.core.editor.ui.cache;

import photoeditor.core.editor.ui.data.remote.bean.MaterialItem;

/** A background used, kept for the recent list: its kind tag ("1" a background, "3" a blurred one) and material. */
public class CacheEntry {
    public final String tag;
    public final MaterialItem item;

    public CacheEntry(String tag, MaterialItem item) {
        this.tag = tag;
        this.item = item;
    }
}
