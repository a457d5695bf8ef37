package app.cutout.core.ui.params;

import app.cutout.core.ui.edit.screen.blend.CacheEntry;

/** An effect sticker's settings: its material id and file, scale, blend, and whether it is being edited. */
public class FilterParams {
    public int scale;
    public String goodsList;
    public String id;
    public CacheEntry handler;
    public boolean flag;
}
